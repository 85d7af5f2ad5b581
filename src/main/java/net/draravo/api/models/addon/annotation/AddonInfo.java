package net.draravo.api.models.addon.annotation;

import net.draravo.api.models.OperatingSystem;
import net.draravo.api.models.addon.info.AddonMeta;

/**
 * Describes the addon; exactly one class of an addon carries it.
 */
public @interface AddonInfo {

  String id();

  String name();

  String author();

  String description();

  String version();

  AddonMeta[] meta() default {};

  String mcVersion() default "*";

  String[] incompatibles() default {};

  OperatingSystem[] os() default {};
}
