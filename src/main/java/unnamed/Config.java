/*
 * Reader settings held in one shared instance; autoScrollSpeed starts at 1.
 */
package unnamed;

/** The reader's settings. */
public class Config {
    private static final Config instance = new Config();

    public int autoScrollSpeed = 1;

    public static Config get() {
        return instance;
    }
}
