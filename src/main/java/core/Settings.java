package core;

/** Server settings of the tracker; a tracker config takes none ({@code AppConfig.setSettings}). */
public class Settings {
}
