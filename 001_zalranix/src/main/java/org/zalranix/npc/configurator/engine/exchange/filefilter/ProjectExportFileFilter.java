/*
 * Swing file-chooser filter that lets directories through so the user can navigate, and also
 * accepts files whose names end in npcexport, delegating each check to a Commons IO filter built
 * once per instance.
 */
package org.zalranix.npc.configurator.engine.exchange.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public class ProjectExportFileFilter extends FileFilter
{
  /**
   * The suffix test is case-sensitive and looks only at the end of the name, so no dot before
   * npcexport is required.
   */
  private IOFileFilter ioFileFilter = FileFilterUtils.orFileFilter(FileFilterUtils.directoryFileFilter(),
      FileFilterUtils.suffixFileFilter("npcexport"));

  public String getDescription()
  {
     return "Файл экспорта проекта (*.npcexport)";
  }

  public boolean accept(File f)
  {
    return ioFileFilter.accept(f);
  }
}
