package net.draravo.api.models.addon.annotation.dependency;

/**
 * Holds {@link AddonDependency} when it is written more than once on a class.
 */
public @interface RepeatableAddonDependency {

  AddonDependency[] value();
}
