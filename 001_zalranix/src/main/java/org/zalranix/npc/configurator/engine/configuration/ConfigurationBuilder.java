/*
 * Generates a deployment folder for each controller of a project next to the project file, and
 * pushes those folders to the controllers over remote calls. A single-thread executor runs the
 * clean, build and install tasks in the order they are submitted, so an install queued after a
 * build sees that build's files. buildConfiguration also blocks its caller until its own task
 * finishes. The build checks component attributes, links and device properties, copies resources
 * and component archives, and writes npc.xml, components/components.xml, components/links.xml and,
 * for hardware-service controllers, components/EMconfiguration.xml as hand-assembled XML.
 * Attributes marked for encoding are signed with a new RSA key pair for each controller, and the
 * public half is saved beside the files.
 */
package org.zalranix.npc.configurator.engine.configuration;

import static org.zalranix.npc.configurator.data.modelmanager.ModelSaverXML.escapeXml;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignedObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.CharSequenceReader;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.exceptions.BuildException;
import org.zalranix.npc.configurator.gui.editor.codeproperties.JavaCodeOperationPropertyXMLLoader;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.util.filetransfer.FileTransfer;
import org.zalranix.util.xml.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All three public operations read the project when their queued task runs, not when they are
 * called. Edits made to the project before a queued task starts therefore show up in that task's
 * output.
 */
public class ConfigurationBuilder {

    // Константы
    /**
     * Имя директории, в которую копируются все ресурсы проекта
     */
    public static final String resourceDirName = "resource";
    /**
     * Имя директории для хранения конфигураций всех контроллеров
     */
    public static final String configurationDirName = "Configurations";
    /**
     * Имя директории для хранения файлов компонентов конфигурации
     */
    public static final String componentsDirName = "components";
    /**
     * Имя файла конфигурации всех компонентов  конфигурации
     */
    public static final String componentsXMLFileName = "components.xml";
    /**
     * Имя файла для конфигурации самого контроллера
     */
    public static final String npcXMLFileName = "npc.xml";
    /**
     * Имя файла для конфигурации связей между компонентами 
     */
    public static final String linksXMLFileName = "links.xml";
    public static final String emConfigurationXMLFileName = "EMconfiguration.xml";
    /**
     * The file with this name receives the serialized RSA public key. The private half is only
     * held in a local variable during the build and is not written to disk by this class.
     */
    public static final String privateKeyFileName = "KEY";
    /**
     * Текущий проект из которого получаем все данные
     */
    private final Project project;
    /**
     * Логгер для информирования о процессе
     */
    private final ConfiguratorLogger logger;
    /**
     * Менеджер для удаленного управления запуском конфигурации
     */
    private final ConfiguratorRemoteManager remoteManager;
    
    /**
     * Сервис для выполнении посдедоватнльных действий по настройке конфигурации
     * Рабюотает через очередь заданий
     */
    private final ExecutorService buildExecutor;

    /**
     * Each builder owns its own single-thread executor. Tasks from one builder run strictly one
     * after another, while separate builders run independently of each other.
     */
    public ConfigurationBuilder(Project project,
                                ConfiguratorLogger logger,
                                ConfiguratorRemoteManager remoteManager) {
        this.project = project;
        this.logger = logger;
        this.remoteManager = remoteManager;
        this.buildExecutor = Executors.newSingleThreadExecutor();
    }

    
    /**
     * Очистка конфигурации
     * Удаление директории с выходными файлами конфигурации
     */
    public void cleanConfiguration() {
        // The work is queued rather than run inline, so cleaning cannot overlap a build or install
        // from the same builder. The method returns before any deletion happens.
        buildExecutor.execute(new Runnable() { // очередь (не многозадачность)

            @Override
            public void run() {
                logger.info("Очистка конфигурации");
                logger.log("Удаление выходных файлов конфигурации...");
                File projectFile = new File(project.getProjectFileName());
                // The output root is the Configurations folder beside the project file, which is
                // the same path buildConfiguration writes to and installConfiguration uploads
                // from.
                File configurationsPath = new File(projectFile.getParent(), configurationDirName);
                // A missing directory counts as already clean and is reported with the same
                // success message as a real deletion.
                if (configurationsPath.exists()) {
                    // deleteQuietly removes the whole tree and reports failure by returning false
                    // instead of throwing. A tree that is only partly deleted therefore ends in
                    // the warning branch.
                    if (FileUtils.deleteQuietly(configurationsPath)) {
                        logger.ok("Удаление выходных файлов конфигурации завершилось успешно.");
                    } else {
                        logger.warn("Невозможно удалить выходные файлы конфигурации: "
                                + "Невозможно удалить директорию\""
                                + configurationsPath + "\".");
                    }
                } else {
                    logger.ok("Удаление выходных файлов конфигурации завершилось успешно.");
                }
            }
        });
    }

    /**
     * Queues a two-phase deployment: first every running controller of the project is stopped,
     * then each controller's built folder is uploaded and compiled remotely. It expects an earlier
     * build to have produced Configurations/<localName> for every controller, and it returns at
     * once without waiting.
     */
    public void installConfiguration() {
        buildExecutor.execute(new Runnable() { // очередь (не многозадачность)

            @Override
            public void run() {
                File projectFile = new File(project.getProjectFileName());
                File parentPath = projectFile.getParentFile();
                logger.info("Запуск конфигурации на контроллере");
                logger.log("Запуск конфигурации...");
                logger.log("Остановка контроллеров...");
                // Any exception while stopping a controller aborts the whole task. No upload
                // happens unless every controller was reached and was either stopped or already
                // off.
                for (Instance currentInstance : project.getInstances()) {
                    try {
                        NPCRemoteInstanceLauncher instanceLauncher = remoteManager.connectToInstance(currentInstance);
                        String localInstanceName = currentInstance.getLocalName();
                        if (instanceLauncher.isInstanceOn(localInstanceName)) {
                            instanceLauncher.stopInstance(localInstanceName);
                        }
                    } catch (Exception e) {
                        logger.error("Возникла ошибка при остановке контроллера "
                                + "\"" + currentInstance.getLocalName() + "\": " + e.getMessage());
                        return;
                    }
                }
                logger.ok("Контроллеры остановлены успешно.");

                try {// ждем остановки контроллеров
                    // A fixed two-second pause gives the stopped controllers time to shut down
                    // before new files arrive. An interrupt only cuts the pause short and does not
                    // cancel the task.
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                for (Instance currentInstance : project.getInstances()) {
                    String instanceName = currentInstance.getLocalName();
                    logger.log("Обновление логики работы контроллера"
                            + " \"" + instanceName + "\"...");
                    try {
                        logger.log("Установка соединения...");
                        NPCRemoteInstanceLauncher instanceLauncher2 = null;
                        boolean connected = false;
                        // A NotBoundException on this first connection is logged and leaves
                        // connected false. Only this controller is skipped, and the loop continues
                        // with the next one.
                        try {
                            instanceLauncher2 = remoteManager.connectToInstance(currentInstance);
                            connected = true;
                        } catch (NotBoundException e) {
                            e.printStackTrace();
                            logger.error("Контроллер \"" + currentInstance.getIP()
                                    + "\" не запущен или не поддерживает удаленное управление.");
                        }
                        if (connected) {
                            File configurationsDir = new File(parentPath, configurationDirName);
                            File currentInstanceFile = new File(configurationsDir, instanceName);
                            // The upload goes through a second connection obtained the same way,
                            // while compilation is requested on the first connection. Both point
                            // to the same controller.
                            NPCRemoteInstanceLauncher instanceLauncher = remoteManager.connectToInstance(currentInstance);
                            FileTransfer fileTransfer = new FileTransfer(instanceLauncher);
                            // Uploads the folder produced by buildConfiguration for this
                            // controller and then asks the controller to compile what it received.
                            fileTransfer.uploadFile(currentInstanceFile, true);
                            instanceLauncher2.compileInstancesFromUpload();
                            logger.ok("Копирование файлов конфигурации прошло успешно.");
                        }
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                        logger.error("Возникла ошибка при запуске конфигурации. "
                                + ex.getMessage());
                        return;
                    } catch (NotBoundException ex) {
                        ex.printStackTrace();
                        logger.error("Возникла ошибка при запуске конфигурации. "
                                + ex.getMessage());
                        return;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        logger.error("Возникла ошибка при запуске конфигурации. "
                                + ex.getMessage());
                        return;
                    }
                }
                // Reached when no upload raised an exception, including runs where some
                // controllers were skipped because they were not bound.
                logger.ok("Запуск конфигурации прошел успешно.");
            }
        });
    }

    /**
     * Runs the build on the shared executor and waits for it, so it also waits for any clean or
     * install queued before it. Returns true only when every controller was written without an
     * exception. Returns false for an empty project, for any build error, or when the wait is
     * interrupted.
     */
    public boolean buildConfiguration() {

        /**
         * Выполнение сборки конфигурации контролзлеров
         */
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                logger.info("Компиляция конфигурации");
                // An empty project produces no output and counts as a failure.
                if (project.getInstances().size() == 0) {
                    logger.warn("Конфигурация не содержит контроллеров");
                    return false;
                }
                logger.log("Компиляция конфигурации...");
                File projectFile = new File(project.getProjectFileName());
                File parentPath = projectFile.getParentFile();
                // Controllers are built in project order, and the first error returns false at
                // once. Folders of controllers built earlier, and any files already written for
                // the failing one, stay on disk.
                for (Instance currentInstance : project.getInstances()) {
                    Writer writer = null;
                    try {
                        logger.log("Сборка конфигурации контроллера " + currentInstance.getLocalName());
                        File configurationsFile = new File(parentPath, configurationDirName);
                        File currentInstanceFile = new File(configurationsFile, currentInstance.getLocalName());
                        // mkdirs creates Configurations and the controller folder in one call. An
                        // existing folder is reused, not cleared first; removing it is the job of
                        // cleanConfiguration.
                        currentInstanceFile.mkdirs();

                        // Директория для конфигурации компонентов
                        File componentsPath = new File(currentInstanceFile, componentsDirName);
                        componentsPath.mkdir();

                        // создаем файл ключа для проверки подписи
                        File keyFile = new File(currentInstanceFile, privateKeyFileName);
                        String keyAlgoritm = "RSA";
                        // The algorithm is SHA1withRSA, built from the key algorithm name so the
                        // two stay consistent. This one Signature object is reused for every
                        // encoded attribute of the controller.
                        Signature signature = Signature.getInstance("SHA1with" + keyAlgoritm);

                        // A new 2048-bit pair is made for every controller on every build. A
                        // controller therefore has to receive the KEY file from the same build as
                        // its components.xml for the signatures to match the key.
                        KeyPair keyPair = generateKeys(keyAlgoritm, 2048, signature);
                        savePublicKey(keyFile, keyPair.getPublic());// публичный используется в npc (для проверки подписи)
                        PrivateKey privateKey = keyPair.getPrivate();// приватный используется для подписи значений атрибутов

                        // Копированрвние ресурсов проекта
                        File projectResources = new File(parentPath, resourceDirName);

                        // A project without a resource folder gets an empty one, so copyDirectory
                        // has an existing source. The copy goes into the controller's own resource
                        // folder.
                        if (!projectResources.exists()) {
                            projectResources.mkdir();
                        }

                        FileUtils.copyDirectory(projectResources, new File(currentInstanceFile, resourceDirName));

                        // Конфигурационный файл самого контроллера npc.xml

                        File configurationFile = new File(currentInstanceFile, npcXMLFileName);
                        writer = new XMLWriter(configurationFile);
                        createNPCConfiguration(writer, currentInstance);
                        // Each writer is closed before the variable is reused, so the finally
                        // block only has to deal with the last writer opened.
                        writer.close();

                        // Файл коммонентов components.xml
                        configurationFile = new File(componentsPath, componentsXMLFileName);
                        // componentsPath was already created above. This mkdirs only does work if
                        // that earlier mkdir did not create the folder.
                        configurationFile.getParentFile().mkdirs();
                        writer = new XMLWriter(configurationFile);
                        // Writing components.xml also validates every component and copies its
                        // archive file. BuildExceptions about missing properties, links or COM
                        // port come from this call.
                        createComponentsConfiguration(writer, currentInstance, parentPath, privateKey, signature);
                        writer.close();

                        // Файл настройки связей между компонентами
                        configurationFile = new File(componentsPath, linksXMLFileName);
                        writer = new XMLWriter(configurationFile);
                        createLinksConfiguration(writer, currentInstance);
                        writer.close();

                        // EMconfiguration.xml is written only for hardware-service controllers.
                        // This matches the emservice component that createComponentsConfiguration
                        // adds under the same condition and that points to this file by relative
                        // path.
                        if (currentInstance.isHwService()) {
                            configurationFile = new File(componentsPath, emConfigurationXMLFileName);
                            writer = new XMLWriter(configurationFile);
                            createEMConfiguration(writer, currentInstance);
                            writer.close();
                        }
                        logger.ok("Компиляция конфигурации завершена успешно.");
                    } catch (IOException ex) {
                        logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                        return false;

                    } catch (BuildException ex) {
                        logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                        return false;
                    } catch (NoSuchAlgorithmException ex) {
                        logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                        return false;
                    } catch (InvalidKeyException ex) {
                        logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                        return false;
                    } catch (SignatureException ex) {
                        logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                        return false;
                    } finally {
                        // Closes the writer that was still open when an exception left the try
                        // block.
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ex) {
                                logger.error("Возникла ошибка при создании файлов конфигурации. " + ex.getMessage());
                            }
                        }
                    }
                }
                return true;
            }
        });
        buildExecutor.execute(futureTask);//добавление сборки конфигурации в очередь заданий
        boolean result = false;
        try {
            // get blocks the calling thread until the single worker reaches this task and finishes
            // it.
            result = futureTask.get();// получение результата выполнения задания сборки
        } catch (InterruptedException ex) {
            // Thread.interrupted reads and clears the caller's interrupt flag. On an interrupt or
            // an ExecutionException, result stays false.
            Thread.interrupted();
        } catch (ExecutionException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private KeyPair generateKeys(String algoritm, int keyLength, Signature signature) throws NoSuchAlgorithmException {
        KeyPairGenerator keyGenerator;
        // Uses the default provider for the named algorithm, with the key size in bits taken from
        // keyLength, for example 2048 for RSA.
        keyGenerator = KeyPairGenerator.getInstance(algoritm);
        keyGenerator.initialize(keyLength);
        KeyPair keyPair = keyGenerator.generateKeyPair();
        return keyPair;
    }

    /**
     * Writes the public key with Java object serialization, so the reader must deserialize it as
     * an object rather than parse an encoded key. Closing the ObjectOutputStream also closes the
     * underlying file stream.
     */
    private void savePublicKey(File keyFile, PublicKey publicKey) throws IOException {
        ObjectOutputStream oout = null;
        try {
            FileOutputStream fout = new FileOutputStream(keyFile);
            oout = new ObjectOutputStream(fout);
            oout.writeObject(publicKey);
        } finally {
            if (oout != null) {
                oout.close();
            }
        }
    }

    /**
     * Создание файла конфигурации компонентов для контролера указанного в
     * аргументе
     *
     * @param writer writer соответствующий файлу конфигурации
     * @param currentInstance контролеер данные которого используются
     * @throws BuildException
     * @throws IOException
     */
    private void createComponentsConfiguration(Writer writer, Instance currentInstance, File parentPath, PrivateKey privateKey, Signature signature) throws BuildException, IOException, InvalidKeyException, SignatureException {
        Map<String, Attribute> attributes;
        Map<String, Property> properties;
        ClassComponent classComponent;
        writer.append("<instance>\n");

        // Each component is fully validated before its XML is written, but earlier components are
        // already in the writer. A failure therefore stops the build with components.xml
        // incomplete.
        for (InstanceComponent instanceComponent : currentInstance.getInstanceComponents().values()) {
            attributes = instanceComponent.getAttributes(); // выбираем список атрибутов компоненты
            properties = instanceComponent.getProperties();   // выбираем список свойств компоненты
            classComponent = instanceComponent.getClassComponent();

            // The order decides which problem is reported first: attributes, then outgoing links,
            // then incoming links, then the archive copy.
            checkAttributes(currentInstance, instanceComponent, attributes, properties, classComponent);
            // проверяем связи
            checkOutLinks(currentInstance, instanceComponent, classComponent);
            checkInLinks(currentInstance, instanceComponent, classComponent);
            // копируем файл класса компоненты
            copyClassComponentsFiles(currentInstance, parentPath, classComponent);
            // запись общих данных компоненты в файл components.xml
            createComponent(writer, privateKey, signature, instanceComponent, attributes, properties, classComponent);
        }

        // проверяем введены ли все данные для модулей
        for (InstanceModule instanceModule : currentInstance.getInstanceModules()) {
            // Modules produce no output here. The loop only throws when a device lacks a required
            // property, and it runs before the emservice entry is written.
            createModule(instanceModule);
        }

        // проверка и запись данных о сервисе аппаратной конфигурации                
        if (currentInstance.isHwService()) {
            createEMS(writer, currentInstance);
        }
        writer.append("</instance>\n");
    }

    /**
     * Writes the hardware service as a service component named after the controller, with the
     * configuration path relative to the controller folder, here components/EMconfiguration.xml.
     * The COM port check runs after the opening tags are written, so on a missing port the build
     * stops after those tags.
     */
    private void createEMS(Writer writer, Instance currentInstance) throws IOException, BuildException {
        writer.append("\t<component name=\"npc.services:");
        writer.append(escapeXml(currentInstance.getLocalName()));
        writer.append(".emservice\" classname=\"org.zalranix.npc.services.ems.EMServiceImpl\" service =\"true\">\n");
        // записываем путь к файлу конфигурации приборов 
        writer.append("\t\t<attribute name=\"ConfigurationFileURL\">");
        writer.append(componentsDirName + "/" + emConfigurationXMLFileName);
        writer.append("</attribute>\n");
        // проверяем на наличие com порта
        if (currentInstance.getComPortName().length() == 0) {
            throw new BuildException("Не задан COM порт для сервиса аппаратной конфигурации"
                    + " (контроллер " + currentInstance.getLocalName() + ").");

        }
        writer.append("\t\t<attribute name=\"ComPortName\">");
        writer.append(escapeXml(currentInstance.getComPortName()));
        writer.append("</attribute>\n");
        // время опроса
        writer.append("\t\t<attribute name=\"StatusQueryRepeatTime\">");
        // The repeat time is written as its toString form, without escaping.
        writer.append(currentInstance.getStatusQueryRepeatTime().toString());
        writer.append("</attribute>\n\t</component>\n");
    }

    /**
     * Проверка введены ли все обязательные свойства приборов модуля
     *
     * @param instanceModule модуль данные которого проверяются
     * @throws BuildException
     */
    private void createModule(InstanceModule instanceModule) throws BuildException {
        // A required device attribute passes as soon as a property with the same name exists,
        // whatever its value. Nullable attributes are not looked up at all.
        for (InstanceDevice instanceDevice : instanceModule.getInstanceDevices().values()) {// перебираем приборы модуля
            for (Attribute attribute : instanceDevice.getAttributes().values()) {
                if (!attribute.isNullable()) {
                    Map<String, Property> properties = instanceDevice.getProperties();// получаем свойства прибора
                    Property property = properties.get(attribute.getName());
                    if (property == null) {
                        throw new BuildException(instanceDevice.getFullName() + " отсутствует обязательное свойство " + attribute.getName());
                    }
                }
            }
        }
    }

    /**
     * Запись данных о компоненте если введены все данные для правильного запуска
     * @param writer writer файла конфигурации компонентов
     * @param privateKey приватный ключ для подписи
     * @param signature для подписи
     * @param instanceComponent компонент данные которого обрабатываются
     * @param attributes список атрибутов (конфигурационных)
     * @param properties список свойствр
     * @param classComponent компонент данные которого обрабатываются 
     * @throws IOException 
     */
    private void createComponent(Writer writer,
                                 PrivateKey privateKey,
                                 Signature signature,
                                 InstanceComponent instanceComponent,
                                 Map<String, Attribute> attributes,
                                 Map<String, Property> properties,
                                 ClassComponent classComponent) throws IOException,
                                                                      InvalidKeyException,
                                                                      SignatureException {
        // A classpath element is written for every component. Two components of the same class
        // therefore produce two identical entries, each naming the archive relative to the
        // components folder.
        writer.append("\t<classpath classbase=\"");
        writer.append(componentsDirName);
        writer.append("\" archives=\"");
        writer.append(escapeXml(classComponent.getFileName()));
        writer.append("\"/>\n");

        writer.append("\t<component name=\"");
        writer.append(escapeXml(instanceComponent.getFullName()));
        writer.append("\" classname=\"" + classComponent.getClassName());
        // The service flag is written as the boolean text true or false.
        writer.append("\" service=\"" + classComponent.isService());
        writer.append("\">\n");

        Attribute attribute;
        // Every declared attribute gets an element. An attribute that ends up with no value is
        // written as an empty attribute element.
        for (Iterator<Attribute> attributeIterator = attributes.values().iterator(); attributeIterator.hasNext();) {
            attribute = attributeIterator.next();
            createattibute(writer, privateKey, signature, instanceComponent, properties, attribute);
        }

        writer.append("\t</component>\n");
    }

    /**
     * Запись в файл конфиругации компонентов отдельно взятого атрибута
     * @param writer writer файла конфигурации компонентов
     * @param privateKey приватный ключ для подписи
     * @param signature для подписи
     * @param instanceComponent компонент данные которого обрабатываются
     * @param properties список свойствр
     * @param attribute атрибут данные которого записываются
     * @throws IOException
     * @throws InvalidKeyException
     * @throws SignatureException 
     */
    private void createattibute(Writer writer,
                                PrivateKey privateKey,
                                Signature signature,
                                InstanceComponent instanceComponent,
                                Map<String, Property> properties,
                                Attribute attribute) throws IOException,
                                                            InvalidKeyException,
                                                            SignatureException {
        writer.append("\t\t<attribute name=\"");
        writer.append(escapeXml(attribute.getName()));
        writer.append("\" ");
        // isEncode records the flag that decides below whether the text is replaced by a signed
        // hex blob.
        writer.append("isEncode=\"");
        writer.append(String.valueOf(attribute.isEncode()));
        writer.append("\">");

        Object value = null;
        // находим свойство для атрибута 
        Property property = properties.get(attribute.getName());
        // A property is used when it exists and either the attribute is nullable or the value is
        // non-empty; otherwise the default is used. For example, a required attribute whose
        // property holds "" falls back to its default, while a nullable one keeps the "" and
        // writes an empty CDATA section.
        if ((property != null)
                && (attribute.isNullable() || ((property.getValue() != null)
                && (!property.getValue().toString().equals(""))))) {
            value = property.getValue();// если данное свойство существует, то выбираем его значение
        } else {
            value = attribute.getDefaultValue();// выбираем значение по умолчанию
        }

        // A null value, from a null default or from a nullable property set to null, leaves the
        // element empty.
        if (value != null) {
            String strValue;
            String attributeType = attribute.getType();

            // A sortable list becomes one List child per element, each in its own CDATA section. A
            // value that is not a List writes nothing, and encoding is never applied to list
            // values.
            if ("org.zalranix.SortableList".equals(attributeType)) {
                if (value instanceof List) {
                    List<String> list = (List<String>) value;
                    for (String element : list) {
                        writer.append("<List>");
                        writer.append("<![CDATA[");
                        // "]]>" внутри значения разбивается на две секции CDATA
                        writer.append(element.replaceAll("]]>", "]]]]><![CDATA[>"));
                        writer.append("]]>");
                        writer.append("</List>");
                    }
                }

            } else {
                // File-like attributes write the resource file name produced by
                // ProjectResourceManager instead of the stored value.
                if ("java.io.File".equals(attributeType)
                        || Attribute.TYPE_FBS_PROPERTIES.equals(attributeType)
                        || Attribute.TYPE_INDEX_PROPERTIES.equals(attributeType)) {
                    strValue = ProjectResourceManager.getFileName(instanceComponent, attribute);
                } else {
                    strValue = getStringValue(value, attributeType);
                }

                if ("org.zalranix.npc.core.components.property.CodePackImp".equals(attributeType)) {
                    // Code pack text stores line breaks as the marker #$#$#, and each marker is
                    // turned back into a newline here.
                    strValue = strValue.replace("#$#$#", "\n");
                } else if ("org.zalranix.npc.core.components.property.CodeOperation".equals(attributeType)) {
                    try {
                        // The stored resource is XML describing the code operation, and only its
                        // code text is written. If the resource is missing or empty, strValue
                        // keeps the string form computed above. A parse failure prints its stack
                        // trace, and strValue then keeps its current value.
                        Object codePropertyXML = ProjectResourceManager.loadResource(project, instanceComponent, attribute);
                        if ((codePropertyXML != null) && (codePropertyXML instanceof String) && (!((String) codePropertyXML).isEmpty())) {
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            // внешние сущности не загружаются
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            SAXParser saxParser = factory.newSAXParser();
                            JavaCodeOperationPropertyXMLLoader handler = new JavaCodeOperationPropertyXMLLoader();
                            CharSequenceReader xmlReader = new CharSequenceReader((String) codePropertyXML);
                            InputSource is = new InputSource(xmlReader);
                            saxParser.parse(is, handler);
                            strValue = handler.getProperty().getCode();
                        }


                    } catch (ParserConfigurationException ex) {
                        ex.printStackTrace();
                    } catch (SAXException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                // Encoding wraps the final string, after any code conversion, in a SignedObject
                // under this controller's private key. The object is serialized and hex-encoded
                // with two lowercase digits per byte, so a 300-byte serialized object becomes 600
                // characters.
                if (attribute.isEncode()) {
                    SignedObject so = new SignedObject(strValue, privateKey, signature);
                    ByteArrayOutputStream bas = new ByteArrayOutputStream();
                    ObjectOutputStream os = new ObjectOutputStream(bas);
                    os.writeObject(so);
                    byte[] data = bas.toByteArray();
                    strValue = new String(Hex.encodeHex(data));
                }
                writer.append("<![CDATA[");
                // Any ]]> in the text is split across two CDATA sections. For example a]]>b is
                // written as a]]]]><![CDATA[>b inside the outer section, and a parser reads it
                // back as a]]>b. Hex output never contains that sequence, so this only affects
                // plain values.
                writer.append(strValue.replaceAll("]]>", "]]]]><![CDATA[>"));
                writer.append("]]>");
            }
        }
        writer.append("</attribute>\n");
    }

    private void copyClassComponentsFiles(Instance currentInstance, File parentPath, ClassComponent classComponent) throws BuildException {
        try {
            // Copies the component archive from the project's class component folder into the
            // controller's components folder. The copy is skipped when source and target are the
            // same path, and copy errors become a BuildException with the cause attached.
            File libFile = new File(project.getClassComponentDirectory(), classComponent.getFileName());
            // This target is the same as componentsPath in buildConfiguration, built from the name
            // constants.
            File confLib = new File(parentPath, configurationDirName + "/" + currentInstance.getLocalName() + "/" + componentsDirName + "/" + classComponent.getFileName());
            confLib.getParentFile().mkdirs();
            if (!libFile.equals(confLib)) {
                FileUtils.copyFile(libFile, confLib);
            }
        } catch (IOException ex) {
            throw new BuildException("Ошибка при копировании классов компонентов: " + ex.getMessage(), ex);
        }
    }

    /**
     * Проверка введены ли все данные связей входящей связи данные которой
     * проверяются входят в коллекцию вхлдящих связей конкретной компоненты
     * компоненты
     *
     * @param currentInstance контроллер к которому относится компонента данные
     * которой проверяются
     * @param instanceComponent компонента данные которой проверяются
     * @param classComponent компонента данные которой проверяются
     * @throws BuildException
     */
    private void checkInLinks(Instance currentInstance, InstanceComponent instanceComponent, ClassComponent classComponent) throws BuildException {
        // Collects the names of link attributes already used by incoming links. Each declared
        // incoming link attribute that is neither used nor nullable fails the build, and the
        // message names the controller.component and the class.attribute.
        Map<?, ? extends LinkAttribute> inLinkAttributes = instanceComponent.getInLinkAttributes();
        Collection<Link> inLinks = instanceComponent.getInLinks();
        HashSet<String> linkNames = new HashSet<String>();
        // A set makes the lookup independent of how many links share one attribute, since
        // duplicate names collapse into one entry.
        for (Link link : inLinks) {
            linkNames.add(link.getInLinkAttribute().getName());
        }
        LinkAttribute inLinkAttribute;
        for (Iterator<? extends LinkAttribute> inLinkAttributeIterator = inLinkAttributes.values().iterator(); inLinkAttributeIterator.hasNext();) {
            inLinkAttribute = inLinkAttributeIterator.next();
            if (linkNames.contains(inLinkAttribute.getName())) {
                continue;
            }
            if (!inLinkAttribute.isNullable()) {
                throw new BuildException(currentInstance.getLocalName() + "." + instanceComponent.getLocalName()
                        + " отсутствует обязательная связь " + classComponent.getLocalName()
                        + "." + inLinkAttribute.getName());
            }
        }
    }

    /**
     * Проверка введены ли все данные связи исходящей данные которой
     * проверяются входят в коллекцию исходящих связей конкретной компоненты
     *
     * @param currentInstance
     * @param instanceComponent
     * @param classComponent
     * @throws BuildException
     */
    private void checkOutLinks(Instance currentInstance, InstanceComponent instanceComponent, ClassComponent classComponent) throws BuildException {
        // Same check on the outgoing side, keyed by each link's out attribute name, so a required
        // outgoing attribute with no link fails the build.
        Map<?, ? extends LinkAttribute> outLinkAttributes = instanceComponent.getOutLinkAttributes();
        Collection<Link> outLinks = instanceComponent.getOutLinks();
        HashSet<String> linkNames = new HashSet<String>();
        for (Link link : outLinks) {
            linkNames.add(link.getOutLinkAttribute().getName());
        }
        LinkAttribute outLinkAttribute;
        for (Iterator<? extends LinkAttribute> outLinkAttributeIterator = outLinkAttributes.values().iterator(); outLinkAttributeIterator.hasNext();) {
            outLinkAttribute = outLinkAttributeIterator.next();
            if (linkNames.contains(outLinkAttribute.getName())) {
                continue;
            }
            if (!outLinkAttribute.isNullable()) {
                throw new BuildException(currentInstance.getLocalName() + "." + instanceComponent.getLocalName()
                        + " отсутствует обязательная связь " + classComponent.getLocalName()
                        + "." + outLinkAttribute.getName());
            }
        }
    }

    /**
     * Проверка введены ли все данные
     *
     * @param currentInstance
     * @param instanceComponent
     * @param attributes
     * @param properties
     * @param classComponent
     * @throws BuildException
     */
    private void checkAttributes(Instance currentInstance, InstanceComponent instanceComponent, Map<String, Attribute> attributes, Map<String, Property> properties, ClassComponent classComponent) throws BuildException {
        Attribute attribute;
        // Null and the empty string both count as missing. A property holding "" falls back to the
        // default, and a required attribute fails only if the default is also null or "". For
        // example, with no property and a default of 5 the check passes.
        for (Iterator<Attribute> attributeIterator = attributes.values().iterator(); attributeIterator.hasNext();) {
            attribute = attributeIterator.next();
            Property property = properties.get(attribute.getName());
            Object value = null;
            if (property != null) {
                value = property.getValue();
            }
            if ((value == null) || (value.toString().equals(""))) {
                value = attribute.getDefaultValue();
            }
            if (!(attribute.isNullable() || ((value != null)
                    && (!value.toString().equals(""))))) {
                throw new BuildException(currentInstance.getLocalName() + "." + instanceComponent.getLocalName()
                        + " отсутствует обязательное свойство " + classComponent.getLocalName()
                        + "." + attribute.getName());
            }
        }
    }

    /**
     * выполняет конверсию объекта определенного типа в строку если это
     * возможно
     *
     * @param value исходный объект
     * @param attributeType тип объекта
     * @return строку
     */
    private String getStringValue(Object value, String attributeType) {
        // Starts from toString, or "" for null, then handles two types differently. A
        // java.util.List gives the text of its first element when that element is non-null. A
        // java.awt.Color gives its packed ARGB int, so opaque red gives -65536. Other types, and
        // values that do not match their type, keep the toString form.
        String strValue = ((value != null) ? value.toString() : "");
        if ("java.util.List".equals(attributeType)) {
            if (value instanceof List) {
                List list = (List) value;
                if ((!list.isEmpty()) && (list.get(0) != null)) {
                    strValue = list.get(0).toString();
                }
            }
        } else if ("java.awt.Color".equals(attributeType)) {
            if (value instanceof Color) {
                strValue = Integer.toString(((Color) value).getRGB());
            }
        }
        return strValue;
    }

    /**
     * Создание файла связей указанного контрллера
     *
     * @param writer writer файла конфигурации линков
     * @param instance контролеер данные которого используются
     * @throws BuildException
     * @throws IOException
     */
    private void createLinksConfiguration(Writer writer, Instance instance) throws BuildException, IOException {
        // Links are gathered only from the outgoing lists of components and of every module's
        // devices. Modules and devices are not filtered by install state here.
        ArrayList<Link> links = new ArrayList<Link>();
        //получение связей из компонент контроллера
        for (InstanceComponent component : instance.getInstanceComponents().values()) {
            links.addAll(component.getOutLinks());
        }
        //получение связей из приборов контрллеера (приборы)
        for (InstanceModule instanceModule : instance.getInstanceModules()) {// получение списка модулей контроллера
            //получение связей каждого прибора
            for (InstanceDevice instanceDevice : instanceModule.getInstanceDevices().values()) {
                links.addAll(instanceDevice.getOutLinks());
            }
        }


        writer.append("<ComponentLinks>\n");

        ProjectComponent inProjectComponent;
        ProjectComponent outProjectComponent;
        String inProjectComponentName;
        String outProjectComponentName;

        // Each Link element names both ends by full name and link attribute name, and takes the
        // interface name from the in side.
        for (Link link : links) {
            inProjectComponent = link.getInProjectComponent();
            outProjectComponent = link.getOutProjectComponent();
            inProjectComponentName = inProjectComponent.getFullName();
            outProjectComponentName = outProjectComponent.getFullName();
            writer.append("\t<Link");
            writer.append(" inComponentName=\"" + escapeXml(inProjectComponentName) + '"');
            writer.append(" inComponentLinkName=\"" + escapeXml(link.getInLinkAttribute().getName()) + '"');
            writer.append(" outComponentName=\"" + escapeXml(outProjectComponentName) + '"');
            writer.append(" outComponentLinkName=\"" + escapeXml(link.getOutLinkAttribute().getName()) + '"');
            writer.append(" interfaceName=\"" + link.getInLinkAttribute().getInterfaceName() + '"');
            writer.append("/>\n");
        }

        writer.append("</ComponentLinks>\n");
    }

    /**
     * Создание файла конфигурации аппаратной части контроллера
     *
     * @param writer writer файла конфигурации приборов
     * @param currentInstance контроллер для которого идет конфигурация
     * @throws BuildException
     * @throws IOException
     */
    private void createEMConfiguration(Writer writer, Instance currentInstance) throws BuildException, IOException {
        // Modules and devices that are not marked for install are left out of the file.
        writer.append("<EMConfiguration>\n");

        for (InstanceModule instanceModule : currentInstance.getInstanceModules()) {// список модулей контроллера
            if (!instanceModule.isInstall()) {
                continue;
            }
            writer.append("\t<module");

            writer.append(" adress=\"" + instanceModule.getAddress() + '"');

            writer.append(">\n");

            // Devices are grouped by their device's frame offset, so each frame element lists
            // every device sharing that offset. HashMap and HashSet give no defined order, so the
            // order of frames and devices in the file is not fixed by the code.
            Map<Integer, Set<InstanceDevice>> devices = new HashMap<Integer, Set<InstanceDevice>>();
            for (InstanceDevice instanceDevice : instanceModule.getInstanceDevices().values()) {

                if (!instanceDevice.isInstall()) {
                    continue;
                }

                // get returns null for the first device at an offset. The put after add stores the
                // new set, and putting an existing set again changes nothing.
                Set<InstanceDevice> instanceDevices = devices.get(instanceDevice.getDevice().getFrameOffset());
                if (instanceDevices == null) {
                    instanceDevices = new HashSet<InstanceDevice>();
                }
                instanceDevices.add(instanceDevice);
                devices.put(instanceDevice.getDevice().getFrameOffset(), instanceDevices);
            }

            Iterator<Map.Entry<Integer, Set<InstanceDevice>>> entries = devices.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, Set<InstanceDevice>> entry = entries.next();

                Integer key = entry.getKey();
                Set<InstanceDevice> value = entry.getValue();

                writer.append("\t\t<frame");
                writer.append(" offset=\"" + key + "\"");

                writer.append(">\n");
                for (InstanceDevice instanceDevice : value) {
                    Device device = instanceDevice.getDevice();
                    // выбираем данные для внесения в отдельный тег в файле конфигурации приборов

                    writer.append("\t\t\t<device");

                    writer.append(" id=\"" + device.getId() + '"');

                    writer.append(" offset=\"" + device.getDeviceOffset() + '"');

                    writer.append(" size=\"" + device.getSize() + '"');

                    writer.append(" type=\"" + device.getTypeId() + '"');

                    writer.append(" name=\"" + escapeXml(instanceDevice.getFullName()) + '"');

                    writer.append(">\n");

                    Collection<Property> deviceProperties = instanceDevice.getProperties().values();// выбор значений свойств из списка свойств прибора
                    // Every stored device property is written, required or not, with its name and
                    // value escaped.
                    for (Iterator<Property> deviceProperiesIterator = deviceProperties.iterator(); deviceProperiesIterator.hasNext();) {
                        Property p = deviceProperiesIterator.next();

                        writer.append("\t\t\t\t<property");

                        writer.append(" name=\"" + escapeXml(p.getName()) + '"');

                        writer.append(" value=\"" + escapeXml(p.getValue()) + '"');
                        // выбор закончен, записываем значение        
                        writer.append("/>\n");
                    }

                    writer.append("\t\t\t</device>\n");
                }
                writer.append("\t\t</frame>\n");
            }
            writer.append("\t</module>\n");
        }

        writer.append("</EMConfiguration>\n");
    }

    /**
     * Создание файла конфигурации самого контроллера (npc.xml)
     *
     * @param writer writer соответствующий файлу конфигурации
     * @param currentInstance текущий контроллер из которого берется информация
     * @throws IOException
     * @throws BuildException
     */
    private void createNPCConfiguration(Writer writer, Instance currentInstance) throws IOException, BuildException {
        // имя контроллера
        writer.append("<npc name=\"");
        writer.append(escapeXml(currentInstance.getLocalName()));
        writer.append("\">\n");

        // домены
        writer.append("\t<domains>\n");               // список задаваемых доменов пока делаем фиксировано
        // The domain list is fixed and identical for every controller.
        writer.append("\t\t<domain name=\"ASS\"/>\n");
        writer.append("\t\t<domain name=\"Bank\"/>\n");
        writer.append("\t\t<domain name=\"FBS\"/>\n");
        writer.append("\t</domains>\n");

        // расположение файла компонент
        writer.append("\t<attribute name=\"ConfDir\">");
        writer.append(componentsDirName);
        writer.append("</attribute>\n");

        // маршруты
        writer.append("\t<routes>");    // маршруты задаются списком связей задействованных в проекте контроллеров, ориентируемся на имя и IP адрес        
        // Routes list every controller of the project, including this one. A controller without an
        // IP therefore stops the build while the first controller's npc.xml is being written,
        // whichever controller lacks the IP.
        Collection<Instance> instances = project.getInstances();  // получаем список всех контроллеров
        for (Iterator<Instance> instanceIterator = instances.iterator(); instanceIterator.hasNext();) {
            Instance instance = instanceIterator.next();
            if (instance.getIP().length() == 0) {
                throw new BuildException("Не указан IP адрес контроллера " + instance.getLocalName());
            }

            writer.append("\n\t\t<route");
            writer.append(" instance=\"");
            writer.append(escapeXml(instance.getLocalName()));
            writer.append("\" ip=\"");
            writer.append(escapeXml(instance.getIP()));
            writer.append("\"/>");
        }
        writer.append("\n\t</routes>\n");

        String font = currentInstance.getFont();
        // The font element appears only when a font is set.
        if (font != null) {
            writer.append("\t<font>" + escapeXml(currentInstance.getFont()) + "</font>\n");
        }
        // Log sizes are written as numbers via String.valueOf. A null destination list yields a
        // log element with only the size attributes.
        writer.append("\t<log logFileSize=\"");
        writer.append(String.valueOf(currentInstance.getLogFileSize()));
        writer.append("\" logTotalFilesSize=\"");
        writer.append(String.valueOf(currentInstance.getLogTotalFilesSize()));
        writer.append("\">");
        if (currentInstance.getLogDestination() != null) {
            for (String destination : currentInstance.getLogDestination()) {
                writer.append("\n\t\t<logDestination name=\"");
                writer.append(escapeXml(destination));
                writer.append("\"/>");
            }
        }
        writer.append("\n\t</log>\n");
        writer.append("</npc>\n");
    }
}
