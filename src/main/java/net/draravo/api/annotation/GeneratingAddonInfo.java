/*
 * A mutable model of addon.json that AddonProcessor fills during a round and then hands to Gson.
 * Gson serializes its fields by reflection, so the field names become the JSON keys. Scalars start
 * with placeholder defaults that stay if no @AddonInfo is processed. The list getters return the
 * live lists, which the processor appends to directly.
 */
package net.draravo.api.annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.api.models.OperatingSystem;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.addon.info.AddonMeta;
import net.draravo.api.models.addon.info.dependency.AddonDependency;
import net.draravo.api.models.addon.info.dependency.MavenDependency;

public class GeneratingAddonInfo {

  private String id = "unknown";
  private String displayName = "Unknown";
  private String description = "No description provided";
  private String version = "unknown";
  private String author = "unknown";
  private OperatingSystem[] os = new OperatingSystem[0];
  private String mcVersion = "*";
  private final List<AddonMeta> meta = new ArrayList<>();
  private final List<MavenDependency> mavenDependencies = new ArrayList<>();
  private final List<AddonDependency> addonDependencies = new ArrayList<>();
  private final List<String> mainClasses = new ArrayList<>();
  private final List<String> incompatibles = new ArrayList<>();

  /**
   * Keyed by entry-point kind; a HashMap fixes no key order, so the order of points in the JSON is
   * not guaranteed.
   */
  private final Map<AddonEntryPoint.Point, List<String>> entrypoints = new HashMap<>();
  private final List<String> earlyTransformers = new ArrayList<>();
  private final List<String> transformers = new ArrayList<>();

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getAuthor() {
    return this.author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getMcVersion() {
    return this.mcVersion;
  }

  public void setMcVersion(String mcVersion) {
    this.mcVersion = mcVersion;
  }

  public List<AddonMeta> getMeta() {
    return this.meta;
  }

  public List<MavenDependency> getMavenDependencies() {
    return this.mavenDependencies;
  }

  public List<AddonDependency> getAddonDependencies() {
    return this.addonDependencies;
  }

  public List<String> getMainClasses() {
    return this.mainClasses;
  }

  public List<String> getIncompatibles() {
    return this.incompatibles;
  }

  /**
   * Fetches the point's list, creating it if absent, then appends and puts it back. For example,
   * two calls for one point leave a single list holding both names in call order. The put matters
   * only for a new list.
   */
  public void addEntrypoint(AddonEntryPoint.Point point, String qualifiedClassname) {
    List<String> list = this.entrypoints.get(point);
    if (list == null) {
      list = new ArrayList<>();
    }
    list.add(qualifiedClassname);
    this.entrypoints.put(point, list);
  }

  public Map<AddonEntryPoint.Point, List<String>> getEntrypoints() {
    return this.entrypoints;
  }

  public List<String> getEarlyTransformers() {
    return this.earlyTransformers;
  }

  public List<String> getTransformers() {
    return this.transformers;
  }

  public OperatingSystem[] getOs() {
    return this.os;
  }

  /**
   * Keeps the given array reference itself; no copy is made here.
   */
  public void setOs(OperatingSystem[] os) {
    this.os = os;
  }
}
