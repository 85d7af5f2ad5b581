/*
 * Each test writes a small source file of annotated classes into a temporary folder and compiles
 * it with the system javac. It then checks either the addon.json left in that folder or the
 * compiler's error text. compile builds the class path from where AddonProcessor and Gson were
 * loaded, and addonJson adds a success check and parses the result. The temporary folder and the
 * errors buffer are per-test state shared by both helpers. Arrays whose order the tests leave open
 * are compared as sets.
 */
package net.draravo.api.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles small addons with javac as their authors do: the built classes and Gson on the class
 * path, and the processor found through its service entry alone.
 */
class AddonProcessorTest {

  /**
   * Put before every test source, this places the classes in package p, which is why expected
   * names read p.A. It imports all the annotation and model packages so snippets can use simple
   * names.
   */
  private static final String HEADER = "package p; import net.draravo.api.models.*;"
      + " import net.draravo.api.models.addon.info.*;"
      + " import net.draravo.api.models.addon.annotation.*;"
      + " import net.draravo.api.models.addon.annotation.dependency.*; ";

  /**
   * JUnit gives each test a fresh folder that holds Addon.java, serves as the -d output, and is
   * where addon.json is read from.
   */
  @TempDir
  Path dir;

  /**
   * Collects javac's diagnostics so failure tests can search them and assertions can show them as
   * their message.
   */
  private final ByteArrayOutputStream errors = new ByteArrayOutputStream();

  @Test
  void discoveredOnTheClassPathAndKeepsDefaultsWithoutAddonInfo() throws Exception {
    // Without @AddonInfo, the placeholder values here fill the descriptive fields, and every list
    // or map is still written, empty.
    assertEquals("{\"id\":\"unknown\",\"displayName\":\"Unknown\","
        + "\"description\":\"No description provided\",\"version\":\"unknown\","
        + "\"author\":\"unknown\",\"os\":[],\"mcVersion\":\"*\",\"meta\":[],"
        + "\"mavenDependencies\":[],\"addonDependencies\":[],\"mainClasses\":[\"p.A\"],"
        + "\"incompatibles\":[],\"entrypoints\":{},\"earlyTransformers\":[],\"transformers\":[]}",
        this.addonJson("@AddonMain(priority = 0) class A {}").toString());
  }

  @Test
  void unwritableAddonJsonFailsTheCompilation() throws Exception {
    // A link into a missing folder makes the write itself fail.
    Files.createSymbolicLink(this.dir.resolve("addon.json"), this.dir.resolve("none/addon.json"));
    assertNotEquals(0, this.compile("@AddonMain(priority = 0) class A {}"));
    assertTrue(this.errors.toString().contains("Could not write addon.json"), this.errors::toString);
  }

  @Test
  void addonInfoFillsEveryField() throws Exception {
    // A single OperatingSystem without braces is valid for the array element and comes out as a
    // one-element list.
    String json = this.addonJson("@AddonInfo(id = \"i\", name = \"N\", author = \"a\","
        + " description = \"d\", version = \"2\", meta = {AddonMeta.BETA, AddonMeta.LIBRARY},"
        + " mcVersion = \"1.8\", incompatibles = {\"x\", \"y\"}, os = OperatingSystem.LINUX)"
        + " class A {}").toString();
    // Only the prefix up to meta is pinned, so the later keys are checked separately.
    assertTrue(json.startsWith("{\"id\":\"i\",\"displayName\":\"N\",\"description\":\"d\","
        + "\"version\":\"2\",\"author\":\"a\",\"os\":[\"LINUX\"],\"mcVersion\":\"1.8\","
        + "\"meta\":[\"BETA\",\"LIBRARY\"],"), json);
    assertTrue(json.contains("\"incompatibles\":[\"x\",\"y\"]"), json);
  }

  @Test
  void secondAddonInfoFailsTheCompilation() throws Exception {
    String info = "@AddonInfo(id = \"i\", name = \"N\", author = \"a\", description = \"d\","
        + " version = \"1\") ";
    // The same info string is used twice, so the second class triggers the error.
    assertNotEquals(0, this.compile(info + "class A {} " + info + "class B {}"));
    assertTrue(this.errors.toString().contains("only one is allowed"), this.errors::toString);
  }

  @Test
  void mainClassesByAscendingPriority() throws Exception {
    // Priorities -1, 0 and 5 give B, C, A, whatever the order of declaration.
    assertEquals("[\"p.B\",\"p.C\",\"p.A\"]", this.addonJson("@AddonMain(priority = 5) class A {}"
        + " @AddonMain(priority = -1) class B {} @AddonMain(priority = 0) class C {}")
        .get("mainClasses").toString());
  }

  @Test
  void transformersByPriorityShareTheListWithMixins() throws Exception {
    JsonObject json = this.addonJson("@AddonTransformer(priority = 2) class A {}"
        + " @AddonMixin({\"m1\", \"m2\"}) class B {} @AddonMixin(\"m3\") class C {}"
        + " @AddonTransformer(priority = 1) class D {}");
    List<String> classes = new ArrayList<>();
    List<String> mixins = new ArrayList<>();
    // Class names and mixin names share one transformers array, so they are told apart by the p.
    // prefix.
    for (JsonElement name : json.getAsJsonArray("transformers")) {
      (name.getAsString().startsWith("p.") ? classes : mixins).add(name.getAsString());
    }
    // D with priority 1 comes before A with priority 2, while the mixin names keep their order of
    // declaration.
    assertEquals(Arrays.asList("p.D", "p.A"), classes);
    assertEquals(Arrays.asList("m1", "m2", "m3"), mixins);
  }

  @Test
  void earlyTransformersListed() throws Exception {
    assertEquals("[\"p.A\",\"p.B\"]", this.addonJson("@EarlyAddonTransformer class A {}"
        + " @EarlyAddonTransformer class B {}").get("earlyTransformers").toString());
  }

  @Test
  void entryPointsGroupClassesUnderTheirPoint() throws Exception {
    JsonObject points = this.addonJson("@AddonEntryPoint(AddonEntryPoint.Point.INIT) class A {}"
        + " @AddonEntryPoint(AddonEntryPoint.Point.PRE_INIT) class B {}"
        + " @AddonEntryPoint(AddonEntryPoint.Point.INIT) class C {}")
        .getAsJsonObject("entrypoints");
    // Only points that have classes appear as keys, so POST_INIT is absent and the count is 2.
    assertEquals(2, points.size());
    assertEquals("[\"p.A\",\"p.C\"]", points.get("INIT").toString());
    assertEquals("[\"p.B\"]", points.get("PRE_INIT").toString());
  }

  @Test
  void addonDependenciesWrittenOnceAndRepeated() throws Exception {
    // B carries two annotations, which javac folds into the repeatable container, so the container
    // must also be unpacked.
    JsonObject json = this.addonJson("@AddonDependency(value = \"x\", optional = false) class A {}"
        + " @AddonDependency(value = \"y\", optional = true)"
        + " @AddonDependency(value = \"z\", optional = false) class B {}");
    assertEquals(set("[{\"id\":\"x\",\"optional\":false},{\"id\":\"y\",\"optional\":true},"
        + "{\"id\":\"z\",\"optional\":false}]"), set(json.get("addonDependencies").toString()));
  }

  @Test
  void mavenDependenciesParsedWithOptionalClassifier() throws Exception {
    // The three-part form and the trailing-colon form g:b:1: both give no classifier key, while
    // four parts give one. @MavenDependencies splits each string the same way under its single
    // repo.
    JsonObject json = this.addonJson("@MavenDependency(repo = \"r\", dependency = \"g:a:1\")"
        + " class A {} @MavenDependency(repo = \"r\", dependency = \"g:b:1:\")"
        + " @MavenDependency(repo = \"r\", dependency = \"g:c:1:sources\") class B {}"
        + " @MavenDependencies(repo = \"s\", dependencies = {\"g:d:2\", \"g:e:2:x\"}) class C {}");
    assertEquals(set("[{\"repo\":\"r\",\"group\":\"g\",\"name\":\"a\",\"version\":\"1\"},"
        + "{\"repo\":\"r\",\"group\":\"g\",\"name\":\"b\",\"version\":\"1\"},"
        + "{\"repo\":\"r\",\"group\":\"g\",\"name\":\"c\",\"version\":\"1\",\"classifier\":\"sources\"},"
        + "{\"repo\":\"s\",\"group\":\"g\",\"name\":\"d\",\"version\":\"2\"},"
        + "{\"repo\":\"s\",\"group\":\"g\",\"name\":\"e\",\"version\":\"2\",\"classifier\":\"x\"}]"),
        set(json.get("mavenDependencies").toString()));
  }

  @Test
  void mavenDependencyWithWrongPartCountFailsNamingIt() throws Exception {
    // Two parts are too few, and the message must quote the string followed by a space.
    assertNotEquals(0, this.compile("@MavenDependency(repo = \"r\", dependency = \"g:a\") class A {}"));
    assertTrue(this.errors.toString().contains("invalid dependency: g:a "), this.errors::toString);
  }

  private int compile(String classes) throws Exception {
    Path source = this.dir.resolve("Addon.java");
    Files.write(source, (HEADER + classes).getBytes(StandardCharsets.UTF_8));
    // No -processor option is passed, so javac must find the processor through the service entry
    // on this class path. Gson goes on the path beside it.
    String classPath = location(AddonProcessor.class) + File.pathSeparator + location(Gson.class);
    // run returns javac's exit code, 0 on success. Null streams mean standard input and output,
    // while diagnostics go to errors.
    return ToolProvider.getSystemJavaCompiler().run(null, null, this.errors,
        "-classpath", classPath, "-d", this.dir.toString(), source.toString());
  }

  private JsonObject addonJson(String classes) throws Exception {
    // A failed compile prints its output here, instead of surfacing later as a missing file.
    assertEquals(0, this.compile(classes), this.errors::toString);
    byte[] json = Files.readAllBytes(this.dir.resolve("addon.json"));
    return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  private static String location(Class<?> type) throws Exception {
    // Turns the code source URL, a jar or class folder, into a file system path that can go on
    // -classpath.
    return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
  }

  private static Set<JsonElement> set(String array) {
    // Duplicates would collapse, which is harmless since every expected element here is distinct.
    return new HashSet<>(JsonParser.parseString(array).getAsJsonArray().asList());
  }
}
