package unnamed;

/**
 * Receiver of a sticker's state changes (StickerView.setOnStickerListener).
 */
public interface StickerListener {
}
