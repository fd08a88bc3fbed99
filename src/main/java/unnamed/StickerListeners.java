/*
 * Provides NONE, a single shared listener instance that adds no behaviour.
 */
package unnamed;

public enum StickerListeners implements StickerListener {
    NONE
}
