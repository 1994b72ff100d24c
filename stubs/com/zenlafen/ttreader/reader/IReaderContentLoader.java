// Stand-in for the document reader SDK's content loader hook.
package com.zenlafen.ttreader.reader;

public interface IReaderContentLoader {
}
