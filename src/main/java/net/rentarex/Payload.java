/*
 * Nests two data interfaces. PayloadBody exposes bytes with offset, length, size and content type;
 * PayloadSource exposes a name, code and ResponseBody.
 */
package net.rentarex;

import data.ResponseBody;

public class Payload {

    public interface PayloadBody {

        String getContentType();

        int getSize();

        int getOffset();

        byte[] getBytes();

        int getLength();
    }

    public interface PayloadSource {

        String getName();

        ResponseBody getBody();

        int getCode();
    }
}
