package net.draravo.api.models.addon.annotation;

/**
 * Names mixin configurations, which are listed with the transformers.
 */
public @interface AddonMixin {

  String[] value();
}
