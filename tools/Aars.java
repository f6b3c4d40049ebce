// Build helper, run by pom.xml (exec-maven-plugin): Maven puts no AAR on a class path and makes no R.
// "main": unzips the copied AARs, extracts their jars into the classes folder, rewrites the few resource
// forms Debian's aapt (v1) rejects, and runs aapt to make R (app + each library package) and resources.ap_.
// "test": extracts the test-scope AARs' jars into the test-classes folder.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Aars {
    public static void main(String[] a) throws Exception {
        // Arguments are mode, build folder and project base; any mode other than "main" runs the
        // test mode.
        boolean main = a[0].equals("main");
        Path build = Paths.get(a[1]), base = Paths.get(a[2]);
        Path out = build.resolve(main ? "classes" : "test-classes"), unpacked = build.resolve("unpacked");
        // In test mode the AARs also present in aars-main are dropped, so test-classes gets only
        // the test-only libraries' classes.
        List<String> skip = main ? List.of() : names(build.resolve("aars-main"));
        List<String> aars = new ArrayList<>(names(build.resolve(main ? "aars-main" : "aars-test")));
        aars.removeAll(skip);
        // The marker holds the sorted AAR names; when it matches the current list, extraction and
        // rewriting are skipped on this run.
        Path marker = out.resolve(".aars");
        String list = String.join("\n", aars);
        if (!Files.exists(marker) || !Files.readString(marker).equals(list)) {
            for (String n : aars) {
                Path dir = unpacked.resolve(n.replaceAll("\\.aar$", ""));
                unzip(Files.newInputStream(build.resolve(main ? "aars-main" : "aars-test").resolve(n)), dir, null);
                try (Stream<Path> s = Files.walk(dir)) {
                    // Every jar anywhere in the unpacked AAR goes into out through the class
                    // filter.
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(Files.newInputStream(j), out, "class");
                }
                if (Files.isDirectory(dir.resolve("res"))) rewrite(dir.resolve("res"));
            }
            // With no AARs nothing has created out yet, and the marker write needs it.
            Files.createDirectories(out);
            Files.writeString(marker, list);
        }
        if (!main) return;
        // -m puts R.java under package folders inside -J, -F writes the packaged resources to
        // resources.ap_, and -I supplies the framework resources to link against.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", build.resolve("generated-sources/r").toString(), "-F", build.resolve("resources.ap_").toString()));
        // The app's -S comes before any library's; aapt gives the first matching directory
        // precedence, so app resources override library ones.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        List<String> pkgs = new ArrayList<>();
        for (String n : aars) {
            Path dir = unpacked.resolve(n.replaceAll("\\.aar$", ""));
            Path rtxt = dir.resolve("R.txt");
            // Libraries without res or with a missing or empty R.txt add no resources and get no R
            // class.
            if (!Files.isDirectory(dir.resolve("res")) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            // The package comes from the first package attribute in the library's manifest.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) pkgs.add(m.group(1));
        }
        // aapt also writes an R class into each extra package, with the same ids as the app's R.
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
        Files.createDirectories(build.resolve("generated-sources/r"));
        // aapt's output goes to the Maven console; a nonzero exit fails the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<String> names(Path dir) throws IOException {
        // A missing folder counts as no AARs; the sort keeps the marker text stable whatever the
        // listing order.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips into dir; with a suffix filter, only classes (no module-info) and META-INF/services. */
    static void unzip(InputStream in, Path dir, String classesOnly) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // With a filter, META-INF entries other than services, and any module-info.class,
                // are skipped; only whether the filter is null matters, not its text.
                if (e.isDirectory() || (classesOnly != null && (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") || n.endsWith("module-info.class")))) continue;
                Path t = dir.resolve(n).normalize();
                // Entry names that normalize outside dir, such as "../x", are skipped.
                if (!t.startsWith(dir)) continue;
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The aapt v1 rewrites: values <id name>, android: attrs in styleables, forward @id in layouts. */
    static void rewrite(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String s = Files.readString(f), o = s, folder = f.getParent().getFileName().toString();
            if (folder.startsWith("values")) {
                // Example: <id name="x"/> or <id name="x"></id> becomes <item type="id"
                // name="x"/>.
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                // (?s) lets each lazy match span lines, taking one declare-styleable block at a
                // time.
                Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) {
                    Set<String> seen = new HashSet<>();
                    // Only self-closing attr tags match; an attr with enum or flag children is
                    // left as is.
                    Matcher at = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?/>").matcher(m.group());
                    StringBuilder sb = new StringBuilder();
                    while (at.find()) {
                        // Within one block a repeated name is deleted, and an android: attr loses
                        // its format, e.g. <attr name="android:text" format="string"/> becomes
                        // <attr name="android:text"/>.
                        String r = !seen.add(at.group(1)) ? "" : at.group(1).startsWith("android:") ? at.group().replaceAll("\\s+format=\"[^\"]*\"", "") : at.group();
                        at.appendReplacement(sb, Matcher.quoteReplacement(r));
                    }
                    at.appendTail(sb);
                    m.appendReplacement(b, Matcher.quoteReplacement(sb.toString()));
                }
                m.appendTail(b);
                s = b.toString();
            } else if (folder.startsWith("layout")) {
                // Names declared with @+id are collected from the original text; then every quoted
                // "@id/name" becomes "@+id/name", so a reference written before the declaration
                // also declares it.
                Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(o);
                while (m.find()) s = s.replace("\"@id/" + m.group(1) + "\"", "\"@+id/" + m.group(1) + "\"");
            }
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }
}
