package crypto;

/** The encryption a tracker config is given for what it sends ({@code AppConfig.setEncryptor}). */
public interface Encryptor {
}
