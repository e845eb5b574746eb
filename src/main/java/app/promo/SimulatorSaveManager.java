package app.promo;

import java.io.File;

/** The simulator's game saves, as its plugin records them (see save.SaveQuery). */
public class SimulatorSaveManager {

    /** One save: its slot, name, files, time, and whether it is kept in the cloud. */
    public static class SaveRecord {
        /**
         * Every field starts at zero, null or false and changes only through its setter. Nothing
         * here checks the values.
         */
        private int index;
        private String name;
        private File saveFile;
        private File iconFile;
        private String iconUrl;
        private long data;
        private boolean cloudSave;
        /**
         * This stays 0 until setBackupId is called.
         */
        private int backupId;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public File getSaveFile() {
            return saveFile;
        }

        public void setSaveFile(File saveFile) {
            this.saveFile = saveFile;
        }

        public File getIconFile() {
            return iconFile;
        }

        public void setIconFile(File iconFile) {
            this.iconFile = iconFile;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public long getData() {
            return data;
        }

        public void setData(long data) {
            this.data = data;
        }

        public boolean isCloudSave() {
            return cloudSave;
        }

        public void setCloudSave(boolean cloudSave) {
            this.cloudSave = cloudSave;
        }

        public int getBackupId() {
            return backupId;
        }

        public void setBackupId(int backupId) {
            this.backupId = backupId;
        }
    }
}
