package net.draravo.api.models.addon.annotation.dependency;

/**
 * Holds {@link MavenDependencies} when it is written more than once on a class.
 */
public @interface RepeatableMavenDependencies {

  MavenDependencies[] value();
}
