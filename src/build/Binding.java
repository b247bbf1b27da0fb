/*
 * Runs the data binding compiler in two passes. LayoutXmlProcessor first reads the layouts from
 * args[0], writes the processed copies to args[1] and saves each layout's binding info under
 * layoutInfo. BaseDataBinder then reads that folder and writes the base classes to gen/java
 * through the same writer, so the info files must exist before it runs.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;

import java.io.File;
import java.util.List;

// Build step (args: res, stripped res, generated folder): strips the data binding layouts and
// writes their layout infos and base binding classes.
public class Binding {
    public static void main(String[] args) throws Exception {
        String pkg = "com.brarefen.speedtest";
        File gen = new File(args[2]), info = new File(gen, "layoutInfo"), log = new File(gen, "classLog");
        DataBindingBuilder.GradleFileWriter writer = new DataBindingBuilder.GradleFileWriter(gen + "/java");
        LayoutXmlProcessor processor = new LayoutXmlProcessor(pkg, writer, file -> file, true);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, new File(args[0]), new File(args[1])), false, true);
        processor.writeLayoutInfoFiles(info);
        // The binder gets this folder twice as its log location, so it is created before the
        // binder runs.
        log.mkdirs();
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), info, List.of(),
                log, log, pkg, false, null, true, false, true)), (module, resources) -> pkg).generateAll(writer);
    }
}
