package net.draravo.api.models.addon.annotation.dependency;

import java.lang.annotation.Repeatable;

/**
 * A Maven artifact, written as "Group:Name:Version[:Classifier]", from the given repository.
 */
@Repeatable(RepeatableMavenDependency.class)
public @interface MavenDependency {

  String repo();

  String dependency();
}
