/*
 * Parses key=value arguments, then handles each AAR in the list in turn. Each one is unpacked into
 * its own folder under work, and its jars are expanded into the shared classes directory. Its res/
 * is added to the resource list after the app's own, and its manifest package is recorded when
 * R.txt is non-empty. A single aapt run then uses all collected res dirs, and the test config
 * naming the manifest and apk is written only after aapt succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step that Maven lacks for an Android app: it unpacks the AARs that Maven resolved
 * (their classes go to the class path), runs Debian's aapt over the app's and the AARs' res/
 * to make R.java and the resource apk, and tells Robolectric where that apk and the manifest are.
 * Arguments are key=value pairs; see pom.xml.
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Splits at the first '=', so a value may itself contain '='; an argument with no '='
        // makes substring throw.
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        Path work = Paths.get(a.get("work")), classes = Paths.get(a.get("classes"));
        Files.createDirectories(work);
        Files.createDirectories(classes);
        // The file holds AAR paths joined by the platform path separator; the empty check is
        // needed because splitting "" would yield one empty path.
        String listed = new String(Files.readAllBytes(Paths.get(a.get("aars")))).trim();
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        resDirs.add(a.get("res"));
        for (String aar : listed.isEmpty() ? new String[0] : listed.split(File.pathSeparator)) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            unzip(Paths.get(aar), dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path j : ds) jars.add(j);
                }
            }
            // All AARs share one classes directory, so a later entry with the same path replaces
            // the earlier one.
            for (Path j : jars) unzip(j, classes);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt have their package passed to --extra-packages,
            // which makes aapt also write an R class under that package; repeated packages are
            // added once.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")));
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("framework"), "-J", a.get("rjava"), "-F", a.get("apk")));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Files.createDirectories(Paths.get(a.get("rjava")));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the run here, so no test config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = Paths.get(a.get("testconfig"));
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + Paths.get(a.get("apk")).toAbsolutePath() + "\n"
                + "android_custom_package=cn.obtelin\n").getBytes());
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target are skipped, as are jar
                // manifests, signature files and kotlin_module files.
                if (!out.startsWith(to) || e.getName().matches("META-INF/(MANIFEST\\.MF|.*\\.(SF|RSA|DSA|kotlin_module))")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
