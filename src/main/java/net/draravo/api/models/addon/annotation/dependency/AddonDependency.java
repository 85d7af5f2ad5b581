package net.draravo.api.models.addon.annotation.dependency;

import java.lang.annotation.Repeatable;

/**
 * Another addon that this addon needs, by its id.
 */
@Repeatable(RepeatableAddonDependency.class)
public @interface AddonDependency {

  String value();

  boolean optional();
}
