package net.draravo.api.models.addon.annotation.dependency;

/**
 * Holds {@link MavenDependency} when it is written more than once on a class.
 */
public @interface RepeatableMavenDependency {

  MavenDependency[] value();
}
