// Build step run by Maven (exec-maven-plugin, generate-sources) as a single-file Java program:
//   java build/AndroidBuild.java <basedir> <android package> "<left-out paths>" [<target dir>]
// 1. fills target/app-src with src/main/java and stubs/*/src, less the left-out files and folders
//    (paths under src/main/java, or stubs/<name>), and target/test-src with the tests of what is in;
// 2. unpacks every AAR that target/aars holds: its classes onto the class path (target/classes),
//    its res (mended where Debian's aapt v1 can't read it) and assets for aapt;
// 3. runs aapt over src/main/res and the AARs' res: the app's R, the resource package
//    target/resources.ap_, and a small R for each library package whose classes extend the app's;
// 4. writes the file that tells Robolectric where the manifest and resources are.

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Set by main before any other method runs. copySources, runAapt and writeLibraryRs read them,
     * so calling those methods first would meet nulls.
     */
    static Path base, target, appSrc, classes;

    public static void main(String[] args) throws Exception {
        // Only args[3] is optional. Fewer than three arguments throw
        // ArrayIndexOutOfBoundsException.
        base = Paths.get(args[0]).toAbsolutePath();
        String pkg = args[1];
        List<String> leftOut = words(args[2]);
        target = args.length > 3 ? Paths.get(args[3]).toAbsolutePath() : base.resolve("target");
        appSrc = target.resolve("app-src");
        classes = target.resolve("classes");
        // Clearing app-src first means a file that is left out now does not survive from an
        // earlier run's copy.
        deleteTree(appSrc);
        copySources(base.resolve("src/main/java"), leftOut);
        deleteTree(target.resolve("test-src"));
        // Tests go through the same left-out list, so a test of left-out code is dropped with it.
        copySources(base.resolve("src/test/java"), target.resolve("test-src"), leftOut);
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.list(stubs)) {
                for (Path p : s.sorted().collect(Collectors.toList())) {
                    // Stubs are copied after src/main/java with REPLACE_EXISTING, so a stub file
                    // at the same relative path overwrites the app's copy. With sorting, the later
                    // stub folder wins a clash. A stub is left out only as a whole folder, such as
                    // "stubs/foo", because its own files are filtered against an empty list.
                    if (Files.isDirectory(p.resolve("src")) && !under(base.relativize(p).toString(), leftOut)) copySources(p.resolve("src"), List.of());
                }
            }
        }
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        // The TreeMap keeps one entry per package name in sorted order. If two AARs declare the
        // same package, the later AAR's folder replaces the earlier one.
        Map<String, Path> libPackages = new TreeMap<>();
        Path mainRes = base.resolve("src/main/res");
        if (Files.isDirectory(mainRes)) resDirs.add(mainRes);
        if (Files.isDirectory(base.resolve("src/main/assets"))) assetDirs.add(base.resolve("src/main/assets"));
        // target/aars is tried first, then base/target/aars, so a custom target dir can still use
        // AARs placed under the default one.
        Path aars = Files.isDirectory(target.resolve("aars")) ? target.resolve("aars") : base.resolve("target/aars");
        List<Path> aarFiles = new ArrayList<>();
        if (Files.isDirectory(aars)) try (Stream<Path> s = Files.list(aars)) { s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add); }
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path x = target.resolve("aar-x").resolve(name);
            // The .done marker is written last, so each AAR is extracted once. An interrupted
            // extraction leaves no marker, and the next run deletes the partial folder and starts
            // over.
            if (!Files.exists(x.resolve(".done"))) {
                deleteTree(x);
                unzip(aar, x);
                Path jar = x.resolve("classes.jar");
                // Every AAR shares one classes folder, so a class that two jars both contain ends
                // up as the copy written last.
                if (Files.exists(jar)) unzipClasses(jar, classes);
                if (Files.isDirectory(x.resolve("libs"))) try (Stream<Path> s = Files.list(x.resolve("libs"))) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, classes);
                }
                if (Files.isDirectory(x.resolve("res"))) mendResources(x.resolve("res"));
                Files.writeString(x.resolve(".done"), "");
            }
            // This runs whether or not the AAR was just extracted, so cached AARs still feed aapt.
            // The app's res comes first, then the AARs in file-name order.
            if (Files.isDirectory(x.resolve("res"))) resDirs.add(x.resolve("res"));
            if (Files.isDirectory(x.resolve("assets"))) assetDirs.add(x.resolve("assets"));
            Path manifest = x.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // This is a plain regex over the manifest text that takes the first package
                // attribute. The app's own package is skipped so that no library R is written over
                // the app's R.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals(pkg)) libPackages.put(m.group(1), x);
            }
        }
        Path assets = target.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        // replace is false, so the first folder to supply a file wins: the app's assets beat any
        // AAR's, and earlier AARs beat later ones.
        for (Path a : assetDirs) copyTree(a, assets, false);
        runAapt(pkg, resDirs, assets);
        // Must run after runAapt, which writes the app R that this step reads.
        writeLibraryRs(pkg, libPackages.keySet());
        Path cfg = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    static List<String> words(String s) {
        // Example: "  a/b/  stubs/x " gives [a/b, stubs/x]. Trailing slashes are dropped so that
        // under can add its own "/". A blank string gives an empty list because the single empty
        // word is filtered out.
        return Arrays.stream(s.trim().split("\\s+")).filter(w -> !w.isEmpty()).map(w -> w.replaceAll("/$", "")).collect(Collectors.toList());
    }

    // Maven hands "$$" in the list on as "$": compare both forms alike.
    static boolean under(String rel, List<String> paths) {
        rel = rel.replace("$$", "$");
        for (String p : paths) {
            p = p.replace("$$", "$");
            // A path matches itself or anything below it: "a/b" matches "a/b" and "a/b/C.java",
            // but not "a/bc/D.java".
            if (rel.equals(p) || rel.startsWith(p + "/")) return true;
        }
        return false;
    }

    static void copySources(Path root, List<String> leftOut) throws IOException {
        copySources(root, appSrc, leftOut);
    }

    // A test follows the code it tests: FooTest.java is left out with Foo.java or Foo.kt, or its folder.
    static void copySources(Path root, Path into, List<String> leftOut) throws IOException {
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Separators are turned into "/" so that the list, written with "/", matches on
                // any platform.
                String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                // Example: "x/FooTest.kt" gives "x/Foo", so the test is skipped when "x/Foo.java",
                // "x/Foo.kt" or folder "x" is left out. A name without the Test suffix keeps its
                // extension and only adds checks for names like "x/Foo.java.java".
                String tested = rel.replaceAll("Test\\.(java|kt)$", "");
                if (under(rel, leftOut) || under(tested + ".java", leftOut) || under(tested + ".kt", leftOut)) continue;
                Path to = into.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 reads resources up to API 29 and none of aapt2's newer forms.
    static void mendResources(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        Pattern api = Pattern.compile("-v(\\d+)(-|$)");
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            Matcher m = api.matcher(d.getFileName().toString());
            // The digits must end the name or be followed by "-". So "values-v31" and
            // "drawable-night-v30" are deleted, while "values-v29" is kept.
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { deleteTree(d); continue; }
            if (d.getFileName().toString().startsWith("values")) try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.collect(Collectors.toList())) {
                    // Macros from every kept values folder are gathered before any file is
                    // rewritten, so a macro can be used in a different file from where it is
                    // defined. If two folders define the same name, the folder listed later wins.
                    Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                    while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                }
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), o = t;
                String dir = f.getParent().getFileName().toString();
                // The definitions are removed. Each reference is then replaced by its value,
                // either as an attribute value ending in a quote or as element text.
                t = t.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
                // A declared android:lStar becomes a local float attribute named android_lStar.
                // Each android:lStar= use is renamed to the unprefixed lStarUnused.
                t = t.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                t = t.replace("android:lStar=", "lStarUnused=");
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // These two lines remove format from android: attribute declarations, whichever
                // order name and format appear in.
                t = t.replaceAll("<attr (format=\"[^\"]*\" )name=\"(android:[^\"]+)\"", "<attr name=\"$2\"");
                t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // A dimen whose value ends in "%" becomes a generic item of type dimen.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // In layouts, "@id/" becomes "@+id/", so an id that has no declaration of its own
                // is created instead of reported missing.
                if (dir.startsWith("layout")) t = t.replaceAll("=\"@id/", "=\"@+id/");
                // Only changed files are written back, so untouched files keep their timestamps.
                if (!t.equals(o)) Files.writeString(f, t);
            }
        }
    }

    static void runAapt(String pkg, List<Path> resDirs, Path assets) throws Exception {
        Path gen = target.resolve("r-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt create the package folders under the -J dir. --auto-add-overlay lets a
        // later -S folder add resources that earlier ones lack. The framework resources come from
        // a fixed path, and aapt fails if that file is absent.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("-A", assets.toString(), "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so aapt cannot block on a full pipe. stderr is
        // merged into this stream.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        // Only the overlay notices are hidden. Every other line is printed, even when aapt
        // succeeds.
        for (String line : out.split("\n")) if (!line.isBlank() && !line.contains("nothing matches overlay file")) System.out.println("aapt: " + line);
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
        Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // final is removed from the nested classes so that writeLibraryRs can extend them.
        String t = Files.readString(r).replace("public static final class ", "public static class ");
        Path to = appSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(to.getParent());
        Files.writeString(to, t);
    }

    static void writeLibraryRs(String pkg, Set<String> libPackages) throws IOException {
        String r = Files.readString(appSrc.resolve(pkg.replace('.', '/')).resolve("R.java"));
        // Example: if the app R holds classes id and string, each library R gets "public static
        // final class id extends <pkg>.R.id {}". Library code that uses lib.R.id.x then reaches
        // the app's static field through inheritance.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> kinds = new ArrayList<>();
        while (m.find()) kinds.add(m.group(1));
        for (String lib : libPackages) {
            StringBuilder b = new StringBuilder("package " + lib + ";\n\npublic final class R {\n");
            for (String k : kinds) b.append("    public static final class ").append(k).append(" extends ").append(pkg).append(".R.").append(k).append(" {}\n");
            b.append("}\n");
            Path to = appSrc.resolve(lib.replace('.', '/')).resolve("R.java");
            Files.createDirectories(to.getParent());
            Files.writeString(to, b.toString());
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves the destination, such as "../x", is
                // skipped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // module-info.class is dropped, and so is everything under META-INF/ except
                // .kotlin_module files.
                if (e.isDirectory() || n.endsWith("module-info.class")) continue;
                if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
                Path out = to.resolve(n).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to, boolean replace) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                // With replace false, a file already present is kept. main passes false, which
                // gives the first source folder priority.
                if (Files.exists(out) && !replace) continue;
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse lexical order "a/b" comes before "a", so each child is deleted before the
            // folder that holds it.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
