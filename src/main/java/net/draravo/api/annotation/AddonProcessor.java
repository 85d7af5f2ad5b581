/*
 * A compile-time annotation processor that gathers the addon annotations seen in a round into one
 * GeneratingAddonInfo and writes it as pretty-printed JSON to addon.json in the class output.
 * process creates the info object and passes each annotation type, with its annotated elements, to
 * handleAnnotation. handleAnnotation dispatches on the annotation's qualified name and fills the
 * matching fields or lists. Maven coordinate strings pass through parseDependency. The JSON is
 * written only after every annotation has been handled, and malformed input aborts with an
 * IllegalStateException.
 */
package net.draravo.api.annotation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.addon.annotation.AddonInfo;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.models.addon.annotation.AddonMixin;
import net.draravo.api.models.addon.annotation.AddonTransformer;
import net.draravo.api.models.addon.annotation.EarlyAddonTransformer;
import net.draravo.api.models.addon.annotation.dependency.AddonDependency;
import net.draravo.api.models.addon.annotation.dependency.MavenDependencies;
import net.draravo.api.models.addon.annotation.dependency.MavenDependency;

@SupportedAnnotationTypes("net.draravo.api.models.addon.annotation.*")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class AddonProcessor extends AbstractProcessor {
    /**
     * Created once and shared by every round; pretty printing makes addon.json indented.
     */
    private final Gson gson;
  
  public AddonProcessor() {
    this.gson = new GsonBuilder().setPrettyPrinting().create();
  }
  
  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
    // A round that holds none of the supported annotations writes no addon.json and claims
    // nothing.
    if (annotations.isEmpty()) {
      return false;
    }
    
    // A fresh object per round, so the defaults apply unless this round's annotations overwrite
    // them.
    GeneratingAddonInfo addonInfo = new GeneratingAddonInfo();
    for (TypeElement annotation : annotations) {
      Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(annotation);
      this.handleAnnotation(addonInfo, annotation, elements);
    }
    
    // An IO failure is reported as an error, so compilation fails rather than going on without a
    // whole addon.json.
    try {
      // The empty package argument places addon.json at the root of the class output.
      FileObject file = this.processingEnv.getFiler().createResource(StandardLocation.CLASS_OUTPUT,
          "", "addon.json");
      try (Writer writer = file.openWriter()) {
        this.gson.toJson(addonInfo, writer);
      }
    } catch (IOException exception) {
      this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
          "Could not write addon.json: " + exception);
    }
    
    // Returning true claims these annotations, so later processors are not offered them.
    return true;
  }
  
  private void handleAnnotation(GeneratingAddonInfo addonInfo, TypeElement annotation,
      Set<? extends Element> elements) {
    // Dispatch is by qualified-name string, so a supported annotation with no case below is
    // silently ignored.
    switch (annotation.getQualifiedName().toString()) {
      
      case "net.draravo.api.models.addon.annotation.AddonMain": {
        // Pairing keeps the element next to its annotation so the stream can sort by priority()
        // and still read the class name. The sort is stable: ascending, e.g. 0 before 10, with
        // ties kept in round order. The cast assumes the annotation sits on a type.
        elements.stream()
            .map(element -> new ElementPair<>(element, element.getAnnotation(AddonMain.class)))
            .sorted(Comparator.comparingInt(pair -> pair.getValue().priority()))
            .forEachOrdered(pair -> addonInfo.getMainClasses()
                .add(((TypeElement) pair.getElement()).getQualifiedName().toString()));
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.AddonInfo": {
        // Zero or several elements both abort here; with exactly one, the loop below runs once.
        if (elements.size() != 1) {
          throw new IllegalStateException(
              "Found multiple @AddonInfo annotations but only one is allowed");
        }
        
        for (Element element : elements) {
          // Scalar properties overwrite the defaults, while meta and incompatibles are appended
          // from the annotation's arrays.
          AddonInfo info = element.getAnnotation(AddonInfo.class);
          addonInfo.setId(info.id());
          addonInfo.setDisplayName(info.name());
          addonInfo.setAuthor(info.author());
          addonInfo.setDescription(info.description());
          addonInfo.setVersion(info.version());
          addonInfo.getMeta().addAll(Arrays.asList(info.meta()));
          addonInfo.setMcVersion(info.mcVersion());
          addonInfo.getIncompatibles().addAll(Arrays.asList(info.incompatibles()));
          addonInfo.setOs(info.os());
        }
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.AddonMixin": {
        for (Element element : elements) {
          AddonMixin mixin = element.getAnnotation(AddonMixin.class);
          // Mixin values share the transformers list with @AddonTransformer classes, so their
          // relative order follows the order in which the annotation set is iterated.
          addonInfo.getTransformers().addAll(Arrays.asList(mixin.value()));
        }
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.AddonTransformer": {
        elements.stream()
            .map(element -> new ElementPair<>(element, element.getAnnotation(AddonTransformer.class)))
            .sorted(Comparator.comparingInt(pair -> pair.getValue().priority()))
            .forEachOrdered(pair -> addonInfo.getTransformers()
                .add(((TypeElement) pair.getElement()).getQualifiedName().toString()));
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.EarlyAddonTransformer": {
        // Early transformers have no priority and keep the order the round environment returned.
        elements.stream()
            .map(element -> new ElementPair<>(element,
                element.getAnnotation(EarlyAddonTransformer.class)))
            .forEachOrdered(pair -> addonInfo.getEarlyTransformers()
                .add(((TypeElement) pair.getElement()).getQualifiedName().toString()));
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.AddonEntryPoint": {
        // addEntrypoint groups class names under the annotation's Point.
        elements.stream()
            .map(element -> new ElementPair<>(element, element.getAnnotation(AddonEntryPoint.class)))
            .forEachOrdered(pair -> addonInfo.addEntrypoint(pair.getValue().value(),
                ((TypeElement) pair.getElement()).getQualifiedName().toString()));
        break;
      }
      
      // One case serves both names because getAnnotationsByType reads direct and container-wrapped
      // occurrences alike. For example, two @AddonDependency on one class arrive via the container
      // and yield two entries.
      case "net.draravo.api.models.addon.annotation.dependency.RepeatableAddonDependency":
      case "net.draravo.api.models.addon.annotation.dependency.AddonDependency": {
        for (Element element : elements) {
          for (AddonDependency dependency : element.getAnnotationsByType(AddonDependency.class)) {
            addonInfo.getAddonDependencies().add(new net.draravo.api.models.addon.info.dependency.AddonDependency(
                dependency.value(), dependency.optional()
            ));
          }
        }
        break;
      }
      
      case "net.draravo.api.models.addon.annotation.dependency.RepeatableMavenDependency":
      case "net.draravo.api.models.addon.annotation.dependency.MavenDependency": {
        for (Element element : elements) {
          for (MavenDependency dependency : element.getAnnotationsByType(MavenDependency.class)) {
            addonInfo.getMavenDependencies().add(this.parseDependency(dependency.repo(), dependency.dependency()));
          }
        }
        break;
      }
  
      // Each string in a @MavenDependencies becomes its own entry, and all of them share that
      // annotation's repo().
      case "net.draravo.api.models.addon.annotation.dependency.RepeatableMavenDependencies":
      case "net.draravo.api.models.addon.annotation.dependency.MavenDependencies": {
        for (Element element : elements) {
          for (MavenDependencies dependencies : element.getAnnotationsByType(MavenDependencies.class)) {
            for (String dependency : dependencies.dependencies()) {
              addonInfo.getMavenDependencies().add(this.parseDependency(dependencies.repo(), dependency));
            }
          }
        }
        break;
      }
      
    }
  }
  
  /**
   * Trims, then splits on colons into group, name, version and an optional classifier. For
   * example, " a.b:lib:1.0:natives " gives classifier natives. String.split drops trailing empty
   * strings, so "a.b:lib:1.0:" has three parts and a null classifier. "a.b:lib" or five parts
   * throw.
   */
  private net.draravo.api.models.addon.info.dependency.MavenDependency parseDependency(String repo, String dependency) {
    String[] parts = dependency.trim().split(":");
    if (parts.length != 3 && parts.length != 4) {
      throw new IllegalStateException("Found @MavenDependency annotation with invalid dependency: " + dependency
          + " (Needs to be Group:Name:Version or Group:Name:Version:Classifier)");
    }
  
    return new net.draravo.api.models.addon.info.dependency.MavenDependency(repo, parts[0], parts[1],
        parts[2], parts.length > 3 && !parts[3].isEmpty() ? parts[3] : null);
  }
}
