package net.draravo.api.models.addon.info.dependency;

/**
 * A Maven artifact that this addon needs, as written to addon.json. A null classifier is left out.
 */
public class MavenDependency {

  private final String repo;
  private final String group;
  private final String name;
  private final String version;
  private final String classifier;

  public MavenDependency(String repo, String group, String name, String version,
      String classifier) {
    this.repo = repo;
    this.group = group;
    this.name = name;
    this.version = version;
    this.classifier = classifier;
  }
}
