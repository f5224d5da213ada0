package com.dratetia.support.download.filenameGenerator;

/**
 * Names the file of a url; the same url must always give the same name.
 */
public interface FilenameGenerator {

    String generator(String url);
}
