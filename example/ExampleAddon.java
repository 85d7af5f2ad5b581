/*
 * Two empty classes carry addon annotations, so compiling them gives a filled-in example of the
 * addon data. ExampleAddon holds the descriptive info, main class, entry point and both kinds of
 * dependency. ExampleTransformer holds the transformer-side markers.
 */
package example;

import net.draravo.api.models.OperatingSystem;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.addon.annotation.AddonInfo;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.models.addon.annotation.AddonMixin;
import net.draravo.api.models.addon.annotation.AddonTransformer;
import net.draravo.api.models.addon.annotation.EarlyAddonTransformer;
import net.draravo.api.models.addon.annotation.dependency.AddonDependency;
import net.draravo.api.models.addon.annotation.dependency.MavenDependency;
import net.draravo.api.models.addon.info.AddonMeta;

/**
 * An example addon: compiling it with the processor's jar on the class path writes addon.json.
 */
@AddonInfo(id = "example", name = "Example", author = "Example Author",
    description = "Shows every annotation", version = "1.0.0", meta = AddonMeta.BETA,
    os = {OperatingSystem.LINUX, OperatingSystem.WINDOWS})
@AddonMain(priority = 0)
@AddonEntryPoint(AddonEntryPoint.Point.INIT)
@AddonDependency(value = "core", optional = false)
@MavenDependency(repo = "https://repo.example.com/maven",
    dependency = "com.google.code.gson:gson:2.11.0")
public class ExampleAddon {
}

/**
 * The transformer-side markers sit on a separate package-private class in the same file. One class
 * may be a transformer, name a mixin configuration and be marked early all at once.
 */
@AddonTransformer(priority = 1)
@AddonMixin("example.mixins.json")
@EarlyAddonTransformer
class ExampleTransformer {
}
