package org.zalranix.npc.configurator.engine.configuration;

import javax.swing.JComponent;

import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;

/**
 * профайлер для профилирования работы NPC системы
 */
public interface ConfiguratorProfiler  {
	/**
	 * Очистить информацию
	 */
	void clear();
	
	/**
	 * установить бегущую строку
	 */
	void setAuotscroll(boolean autoscroll);
	
	/**
	 * получить бегушая строка
	 * @return бегушая строка
	 */
	boolean isAuotscroll();

	/**
	 * Ограничить буфер
	 * @param bLimitBufferLength
	 */
	void setLimitBufferLength(boolean bLimitBufferLength);

	/**
	 * Получить флаг ограничения буфера
	 * @return
	 */
	boolean isLimitBufferLength();

	/**
	 * Установить рразмер буфера
	 * @param bufferLength
	 */
	void setBufferLength(long bufferLength);

	/**
	 * получить размер буфера
	 * @return
	 */
	long getBufferLength();

	/**
	 * добавить слушателя
	 * @param listener
	 */
	void addListener(ConfiguratorProfileListener listener);

	/**
	 * удалить слушателя
	 * @param listener
	 */
	void removeListener(ConfiguratorProfileListener listener);
	
	/**
	 * получить визуальное отображение профайлера
	 * @return
	 */
	JComponent getComponent();


	/**
	 * профилировать вызов
	 */
	void profileInvoke(NPCInvokeStaticDescriptor invoke);
}
