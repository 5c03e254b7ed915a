/*
 * Converts AARs in the folder named by the first argument to AndroidX in place, but only those
 * whose classes.jar holds a class referring to android/support/. Each such AAR goes through a
 * jetifier Processor built from the default config into a sibling file, which then replaces the
 * original.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

/**
 * The build's jetifier (the original build ran with android.enableJetifier): an AAR still compiled
 * against the old support library (android.support.*) is rewritten to AndroidX in place.
 * Argument: the folder of the copied AARs.
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, com.android.tools.build.jetifier.processor.TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            if (!usesSupportLibrary(aar)) continue;
            // For example, lib.aar is converted into lib.aar.jetified, so the input and the output
            // are separate files.
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // REPLACE_EXISTING is needed because the original AAR still exists at this point, and
            // the move overwrites it.
            Files.move(out.toPath(), aar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Jetify: " + aar.getName());
        }
    }

    private static boolean usesSupportLibrary(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) return false;
            byte[] bytes = zip.getInputStream(classes).readAllBytes();
            try (java.util.zip.ZipInputStream jar = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(bytes))) {
                for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                    // ISO-8859-1 maps each byte to one char, so the ASCII package prefix in a
                    // class file is found by plain substring search, and the first hit ends the
                    // scan.
                    if (e.getName().endsWith(".class") && new String(jar.readAllBytes(), "ISO-8859-1").contains("android/support/")) return true;
                }
            }
        }
        return false;
    }
}
