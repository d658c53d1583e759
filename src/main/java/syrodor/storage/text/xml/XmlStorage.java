package syrodor.storage.text.xml;

import syrodor.vlab.VLabDocument;

/**
 * Stores a lab document as XML and reads it back.
 */
public class XmlStorage {

    private VLabDocument document;

    /**
     * @param document the lab document this storage reads into and writes from
     */
    public XmlStorage(VLabDocument document) {
        this.document = document;
    }
}
