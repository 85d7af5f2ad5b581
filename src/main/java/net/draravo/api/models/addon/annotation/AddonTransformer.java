package net.draravo.api.models.addon.annotation;

/**
 * Marks a transformer class of the addon; lower priorities are listed first.
 */
public @interface AddonTransformer {

  int priority();
}
