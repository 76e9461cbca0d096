package standin.gl;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the GPU (there is none here): an OpenGL ES object that accepts every call and draws
 * nothing. It hands out names for new objects, reports shaders compiled and linked, framebuffers
 * complete and an OpenGL ES 2.0 version, and answers 0, false or null otherwise.
 */
public final class GLStandIn implements InvocationHandler {

    private int lastName;

    private GLStandIn() {
    }

    /**
     * A GL20, GL30 and Android GL10 in one object.
     */
    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
                new Class<?>[]{GL30.class, javax.microedition.khronos.opengles.GL10.class}, new GLStandIn());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        switch (name) {
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "GLStandIn";
            case "glGetString":
                // Any other string, extensions included, is empty.
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                put(args[2], pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glGetIntegerv":
                int what = (Integer) args[0];
                // Every other integer query reports 16, unlike a real driver's per-query values.
                put(args[1], what == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : what == GL20.GL_FRAMEBUFFER_BINDING ? 0 : 16);
                return null;
        }
        // Names count up from 1, and deletes free none.
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            // One name as the result, or n names into the buffer or array (glGenerateMipmap names none).
            if (type == int.class)
                return ++lastName;
            if (args.length > 1 && args[1] instanceof IntBuffer) {
                IntBuffer names = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++)
                    names.put(names.position() + i, ++lastName);
            } else if (args.length > 2 && args[1] instanceof int[]) {
                for (int i = 0; i < (Integer) args[0]; i++)
                    ((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
            }
            return null;
        }
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        if (type == long.class)
            return 0L;
        if (type == float.class)
            return 0f;
        return null;
    }

    private static void put(Object buffer, int value) {
        if (buffer instanceof IntBuffer)
            ((IntBuffer) buffer).put(((IntBuffer) buffer).position(), value);
        else if (buffer instanceof int[])
            ((int[]) buffer)[0] = value;
    }
}
