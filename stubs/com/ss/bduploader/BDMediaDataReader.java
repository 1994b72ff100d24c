// Stand-in for the BD uploader SDK's data source: the uploader reads the media through it (open, length, read, close).
package com.ss.bduploader;

public interface BDMediaDataReader {
    int open(int fileIndex);

    int read(int fileIndex, long offset, byte[] buffer, int size);

    /** key 0 is the length, 1 the CRC32 */
    long getValue(int fileIndex, int key);

    int close(int fileIndex);
}
