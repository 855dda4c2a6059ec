/*
 * Opens Swing file dialogs: one reads a chosen file into a string, and the others return the
 * chosen path for opening or saving.
 */
package tools;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

public class IEOperations {

    public static String Import() {
        String text = "";
        JFileChooser dlgOpen = new JFileChooser();

        dlgOpen.addChoosableFileFilter(new FilterImport());
        // Index 0 is the chooser's accept-all filter, so index 1 selects the added FilterImport.
        dlgOpen.setFileFilter(dlgOpen.getChoosableFileFilters()[1]);

        int option = dlgOpen.showOpenDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            DataInputStream dis;
            String line;

            File file = dlgOpen.getSelectedFile();
            try {
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                // Each line is appended with "\n", so the text ends in a newline. A cancelled
                // dialog returns "". An IOException only prints its message and returns whatever
                // text was read.
                boolean fin = false;
                try {
                    while (!fin) {
                        line = dis.readLine();
                        if (line == null) {
                            fin = true;
                            dis.close();
                        } else {
                            text = text + line + "\n";
                        }
                    }
                } catch (EOFException ef) {
                    System.out.println("End of file");
                    dis.close();
                }
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
            return text;
        } else {
            return text;
        }
    }

    public static String Import(String[] args) {
        JFileChooser dlgOpen = new JFileChooser();
        for (int i = 0; i < args.length; i++) {
            dlgOpen.addChoosableFileFilter(new FilterImport(args[i]));
        }
        // Index 1 is the filter for args[0], so args must be non-empty or the lookup throws
        // ArrayIndexOutOfBoundsException.
        dlgOpen.setFileFilter(dlgOpen.getChoosableFileFilters()[1]);
        int option = dlgOpen.showOpenDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            File file = dlgOpen.getSelectedFile();
            // Only the path is returned; the file is neither read nor checked here.
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Builds filters the same way as Import(String[]) but shows a save dialog. It returns the
     * absolute path, or null on cancel, and never writes the file.
     */
    public static String Export(String[] args) {
        JFileChooser dlgExport = new JFileChooser();
        for (int i = 0; i < args.length; i++) {
            dlgExport.addChoosableFileFilter(new FilterImport(args[i]));
        }
        dlgExport.setFileFilter(dlgExport.getChoosableFileFilters()[1]);
        int option = dlgExport.showSaveDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            File export = dlgExport.getSelectedFile();
            return export.getAbsolutePath();
        } else {
            return null;
        }
    }

}
