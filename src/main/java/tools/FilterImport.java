package tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files of one extension.
 */
public class FilterImport extends FileFilter {

	private String ext;

	/**
	 * Filter of the text files (*.txt) that Import reads as a program.
	 */
	public FilterImport() {
		this("txt");
	}

	/**
	 * @param ext
	 *            extension of the accepted files, without the dot
	 */
	public FilterImport(String ext) {
		this.ext = ext;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	@Override
	public String getDescription() {
		return ext;
	}
}
