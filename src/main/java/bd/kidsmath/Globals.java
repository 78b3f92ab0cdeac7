package bd.kidsmath;

/**
 * The app-wide sound setting. Every screen makes its own Globals, so the flag is held statically:
 * true means the music is off. It starts false, music on.
 */
public class Globals {
    private static boolean musicOff;

    public boolean isMusicOff() {
        return musicOff;
    }

    public void setMusicOff(boolean musicOff) {
        // Writes the static field, so the change reaches every other Globals instance.
        Globals.musicOff = musicOff;
    }
}
