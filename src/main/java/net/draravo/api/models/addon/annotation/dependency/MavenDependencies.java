package net.draravo.api.models.addon.annotation.dependency;

import java.lang.annotation.Repeatable;

/**
 * Several Maven artifacts from one repository, each written as in {@link MavenDependency}.
 */
@Repeatable(RepeatableMavenDependencies.class)
public @interface MavenDependencies {

  String repo();

  String[] dependencies();
}
