package family;

/**
 * The family whose chat screen is open (0: none); the family chat screen sets it while it shows.
 */
public class FamilyChatState {
    public static int currentFamilyId;
}
