import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The build's form of ARouter's register plugin: without it ARouter.init scans dex files for route
 * tables, and there are none on the JVM. Writes into LogisticsCenter.loadRouterMap() one
 * register("...") call for each ARouter$$Root$$*, ARouter$$Providers$$* and ARouter$$Interceptors$$*
 * class of the app and of the libraries (ARouter's own), and saves the patched LogisticsCenter
 * into the app's classes.
 * Arguments: the app's classes folder, the folder holding ARouter's own classes.
 */
public class ARouterRegister {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    private static List<String> tables(Path routes) throws IOException {
        try (Stream<Path> files = Files.exists(routes) ? Files.list(routes) : Stream.empty()) {
            return files.map(p -> p.getFileName().toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$$Group$$")
                            && (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                            || n.startsWith("ARouter$$Interceptors$$")))
                    .map(n -> (ROUTES + "/" + n.substring(0, n.length() - 6)).replace('/', '.'))
                    .sorted().collect(Collectors.toList());
        }
    }

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        // The app's tables and the libraries' own (ARouter's interceptor service among them).
        List<String> tables = new java.util.ArrayList<>(tables(classes.resolve(ROUTES)));
        tables.addAll(tables(Paths.get(args[1], ROUTES)));
        ClassReader reader = new ClassReader(Files.readAllBytes(Paths.get(args[1], CENTER + ".class")));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String table : tables) {
                    mv.visitLdcInsn(table);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        Path out = classes.resolve(CENTER + ".class");
        Files.createDirectories(out.getParent());
        Files.write(out, writer.toByteArray());
        System.out.println("ARouterRegister: " + tables.size() + " route tables registered");
    }
}
