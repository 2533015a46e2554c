package unnamed

import java.net.URL

/**
 * Grabs resources on any project.
 */
object ResourceLocator {
    /**
     * Grabs resource from local resources path.
     * @param parts Parts of the resource path. This function will join them with the "/" separator.
     *
     * (Example)
     *
     * getResourceFromParts("TEXTURES", "example.png") -> resources/TEXTURES/example.png
     */
    fun getResourceFromParts(vararg parts: String): URL {
        // Parts are joined with no leading slash, since ClassLoader.getResource treats paths as
        // relative to the classpath root.
        return getResourceFromLoader(parts.joinToString("/"), getClassLoaderOf(javaClass))
    }
    fun getResource(s: String): URL {
        return getResourceFromLoader(s, getClassLoaderOf(javaClass))
    }

    /**
     * Looks the resource up with the given class loader; fails if it does not exist.
     * @param s Resource path.
     * @param loader Class loader to use.
     */
    fun getResourceFromLoader(s: String?, loader: ClassLoader): URL {
        // Throws NullPointerException when the loader finds no resource at the path, so callers
        // never receive null.
        return loader.getResource(s)!!
    }

    private fun getClassLoaderOf(
        c: Class<*>
    ): ClassLoader {
        val classLoader = c.classLoader
        // Classes loaded by the bootstrap loader report a null class loader, so the system class
        // loader is used instead.
        return if (classLoader == null) {
            ClassLoader.getSystemClassLoader()
        } else {
            classLoader
        }
    }
}
