package app.core;

/**
 * One scanned file as the database stores it: the MD5 of its content, its path, and its dotted
 * extension.
 */
public class Md5Record {
    public String md5;
    public String path;
    public String extension;

    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
