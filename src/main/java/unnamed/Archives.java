package unnamed;

import com.fenrobex.js5.util.Js5ConfigType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

/**
 * An archive of config files on disk: the file for a config is {@code <folder>/<group>/<id>.dat}.
 */
public class Archives {
    /**
     * The config archive the definitions load from; a caller may point it at another folder.
     */
    public static Archives configs = new Archives(Path.of("cache", "configs"));

    private final Path folder;

    public Archives(Path folder) {
        this.folder = folder;
    }

    /**
     * Returns the bytes of the config, or null when the archive has no such file.
     */
    public byte[] getConfig(Js5ConfigType type, int id) {
        try {
            // For example group 4, id 10 reads <folder>/4/10.dat.
            return Files.readAllBytes(folder.resolve(type.getGroup() + "/" + id + ".dat"));
        } catch (NoSuchFileException e) {
            // A missing file is not an error; other read failures are rethrown unchecked.
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
