package org.zalranix.util.versioning;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads main attributes from the manifest of the JAR that holds a given class. A class loaded from
 * a directory or anywhere but a JAR file yields no manifest, so every getter falls back to null or
 * its default.
 */
public class ManifestReader
{	

	/**	
	 * Reads specified attribute value from a manifest file. 
	 * 	manifest file is checked in JAR file which contains 
	 * 	passed class. 
	 * 	
	 * @param referenceClass reference class	 
	 * @param attributeName attribute name		
	 * @return attribute value if present, otherwise null	
	 */

	public static String getAttributeValue(Class<?> referenceClass, String attributeName)
	{
		String value = getAttributeValue(referenceClass, new Attributes.Name(attributeName));
		return value;
	}


	/**
	 * Reads specified attribute value from a manifest file. 
	 * 		manifest file is checked in JAR file which contains 
	 * 	passed class.	
	 * 	
	 * @param referenceClass reference class	 
	 * @param attributeName attribute name		
	 * @return attribute value if present, otherwise null	
	 */
	
	public static String getAttributeValue(Class<?> referenceClass, Attributes.Name attributeName)
	{
		String value = null;
		try
		{
			// Any failure, such as a null code source or a location that is not a file URI, is
			// printed and turns into a null result instead of an exception.
			Manifest manifest = readManifest(referenceClass);
			if(manifest != null)
			{
				Attributes attributes = manifest.getMainAttributes();

				value = attributes.getValue(attributeName);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return value;
	}
	
	
	public static long getBuildTimeAttribute(Class<?> referenceClass, long defaultValue)
	{
		// Parses the Build-Time attribute with DATE_TIME_PATTERN, e.g. "05.03.2021 14:30:00"
		// becomes epoch milliseconds in the default time zone.
		return getBuildTimeAttribute(referenceClass, DATE_TIME_PATTERN, defaultValue);
	}
	
	public static long getBuildTimeAttribute(Class<?> referenceClass, 
		String timePattern, 
		long defaultValue)
	{
		long buildTime = defaultValue;
		
		String buildTimeValue = getAttributeValue(referenceClass, BUILD_TIME_ATTRIBUTE_NAME);
		try
		{
			if(buildTimeValue != null)
			{
				// A null pattern falls back to DATE_TIME_PATTERN; the default locale applies to
				// the month and day names a custom pattern may use.
				String pattern = timePattern != null ? timePattern : DATE_TIME_PATTERN;
				SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
				Date date = dateFormat.parse(buildTimeValue);
				buildTime = date.getTime();
			}
		}
		catch(ParseException ex)
		{
			ex.printStackTrace();
		}
		
		return buildTime;		
	}
	
	public static int getRevisionAttribute(Class<?> referenceClass,
		int defaultValue)
	{
		int revisionNumber = defaultValue;
		
		String revisionValue = getAttributeValue(referenceClass, REVISION_ATTRIBUTE_NAME);
		try
		{
			if(revisionValue != null)
			{
				// A value that is not a plain decimal int, including one with spaces or outside
				// int range, keeps defaultValue.
				revisionNumber = Integer.parseInt(revisionValue);
			}
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
		
		return revisionNumber;
	}
		
	/*---------------------------------------------------------------*/
	/* PRIVATE METHODS                                               */
	/*---------------------------------------------------------------*/

	private static Manifest readManifest(Class<?> referenceClass)
		throws URISyntaxException, IOException
	{
		ProtectionDomain protectionDomain = referenceClass.getProtectionDomain();
		CodeSource codeSource = protectionDomain.getCodeSource();
		URL codeLocation = codeSource.getLocation();
		URI codeLocationURI = codeLocation.toURI();

		File maybeJarFile = new File(codeLocationURI);
		
		Manifest manifest = null;
		
		// is jar file?
		if(maybeJarFile.exists() && maybeJarFile.isFile())
		{
			// The try block closes the JAR before returning; the Manifest object is already read
			// into memory.
			try (JarFile jarFile = new JarFile(maybeJarFile))
			{
				manifest = jarFile.getManifest();
			}
		}
		
		return manifest;
	}

	public static final Attributes.Name BUILD_TIME_ATTRIBUTE_NAME = new Attributes.Name("Build-Time");
	
	public static final Attributes.Name REVISION_ATTRIBUTE_NAME = new Attributes.Name("Revision");
	
	public static final String DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm:ss";
}
