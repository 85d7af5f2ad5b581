package net.draravo.api.models.addon.info;

/**
 * A flag that an addon declares about itself in addon.json.
 */
public enum AddonMeta {
  LIBRARY,
  BETA,
  RESTART_REQUIRED
}
