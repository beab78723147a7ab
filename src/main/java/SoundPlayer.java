/*
 * Static holder for up to six clips loaded from /s/0.mmf to /s/5.mmf; play stops the previous clip
 * first and records the new index only once playback starts, and every failure is ignored.
 */
import com.samsung.util.AudioClip;

public final class SoundPlayer {
	
	//Fields
	public static boolean enabled;
	private static final AudioClip[] clips;
	private static int playingIndex = -1;

	public static byte volume;
	// Static
	static {
		enabled = true;
        clips = new AudioClip[6];
	}

	// Methods
	public static final void loadClips() {
        for (int i = 0; i < 6; i++) {
        	try{
        	        	clips[i] = new AudioClip(1, "/s/"+ i +".mmf");
        	} catch (Exception e) {
        		//Do nothing
        	}
        }
	}

	public static final void play(int index) {

		if (!enabled)
			return;

		stop();
		
		try {
			clips[index].play(1, 5);
			playingIndex = index;
			
		} catch (Exception e) {
			return;
		}
	}

	public static final void stop() {
		try {
			clips[playingIndex].stop();
		} catch (Exception e) {
			return;
		}
	}
}
