/*
 * 替身：讯飞语音 SDK（MSC）的 SpeechError，应用里改名为 LoadError。应用只判断它是否为 null。
 */
package unnamed;

public class LoadError {
}
