/*
 * Reports whether the device looks rooted, using three checks in order and returning true at the
 * first that hits. It looks for a marker in Build.TAGS, then for any of ten file paths, then runs
 * a two-part command and checks whether it prints any line. runCommand collects the process's
 * standard output lines and returns null when the process cannot be started.
 */
package app.util;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootChecker {

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, so it is tested before contains.
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = { StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "") };
        try {
            // check whether any of the paths exists
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> checkRoot = runCommand(new String[] {StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")});

        // A command that fails to start (null) or prints nothing counts as not rooted; one or more
        // output lines counts as rooted.
        return !(checkRoot == null || checkRoot.size() <= 0);
    }

    private static ArrayList<String> runCommand(String[] command) {
        ArrayList<String> output = new ArrayList<String>();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        // Only standard output is read; the process is destroyed in finally once reading ends or
        // fails, and any lines read so far are kept.
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.destroy();
        }
        return output;
    }

}
