package net.draravo.api.models.addon.info.dependency;

/**
 * Another addon that this addon needs, as written to addon.json.
 */
public class AddonDependency {

  private final String id;
  private final boolean optional;

  public AddonDependency(String id, boolean optional) {
    this.id = id;
    this.optional = optional;
  }
}
