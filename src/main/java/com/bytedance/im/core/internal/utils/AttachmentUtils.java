/*
 * Moves a message's attachments into its JSON content and back: merge writes each attachment with
 * a display type under "__files", and extract rebuilds the list from that object. Because the
 * display type is the key, two attachments with the same one leave only the later. Extract sets
 * each rebuilt attachment's index from the order of the keys and its status to 1.
 */
package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * With autoMergeAttachment, a message's attachments travel inside its content: a "__files"
 * object keyed by each attachment's display type.
 */
public final class AttachmentUtils {
    private static final String KEY_FILES = "__files";

    private AttachmentUtils() {
    }

    /**
     * Writes the attachments that have a display type into the content.
     */
    public static Message mergeAttachmentIntoContent(Message message) {
        // With nothing to merge the content is not touched.
        if (message == null || message.getAttachments() == null || message.getAttachments().isEmpty()) {
            return message;
        }
        try {
            JSONObject files = new JSONObject();
            for (Attachment attachment : message.getAttachments()) {
                // The display type is the key in "__files", so an attachment without one cannot be
                // stored.
                if (TextUtils.isEmpty(attachment.getDisplayType())) {
                    continue;
                }
                JSONObject att = new JSONObject();
                att.put("localPath", attachment.getLocalPath());
                att.put("remoteURL", attachment.getRemoteUrl());
                att.put("length", attachment.getLength());
                att.put("type", attachment.getType());
                // The ext goes in as a nested object; a null map gives {}.
                att.put("ext", ConvertUtils.convertMapToJSON(attachment.getExt()));
                att.put("md5", attachment.getHash());
                att.put("displayType", attachment.getDisplayType());
                att.put("mime", attachment.getMimeType());
                att.put("encryptUrl", attachment.getEncryptUrl());
                att.put("secretKey", attachment.getSecretKey());
                att.put("algorithm", attachment.getAlgorithm());
                // A second attachment with the same display type overwrites the first.
                files.put(attachment.getDisplayType(), att);
            }
            // Existing content must parse as a JSON object; if it does not, the exception is
            // logged and the content stays as it was, since setContent comes after. Any earlier
            // "__files" is replaced.
            JSONObject content = TextUtils.isEmpty(message.getContent()) ? new JSONObject() : new JSONObject(message.getContent());
            content.put(KEY_FILES, files);
            message.setContent(content.toString());
        } catch (JSONException e) {
            IMLog.e("mergeAttachmentIntoContent " + message.getUuid(), e);
        }
        return message;
    }

    /**
     * Reads the attachments back from the content; a content without "__files" leaves the
     * message as it is.
     */
    public static Message extractAttachmentFromContent(Message message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return message;
        }
        List<Attachment> attachments = new ArrayList<>();
        try {
            // Content that is not JSON throws, so the list stays empty and the message is returned
            // unchanged.
            JSONObject files = new JSONObject(message.getContent()).optJSONObject(KEY_FILES);
            if (files == null) {
                return message;
            }
            Iterator<String> keys = files.keys();
            int index = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not an object throws here; the attachments read before it are
                // still set below.
                JSONObject att = files.getJSONObject(key);
                Attachment attachment = new Attachment();
                attachment.setMsgUuid(message.getUuid());
                attachment.setDisplayType(key);
                attachment.setLocalPath(att.optString("localPath"));
                attachment.setRemoteUrl(att.optString("remoteURL"));
                attachment.setLength(att.optLong("length"));
                attachment.setType(att.optString("type"));
                attachment.setExt(ConvertUtils.convertJSONToMap(att.optJSONObject("ext")));
                attachment.setHash(att.optString("md5"));
                attachment.setMimeType(att.optString("mime"));
                attachment.setEncryptUrl(att.optString("encryptUrl"));
                attachment.setSecretKey(att.optString("secretKey"));
                attachment.setAlgorithm(att.optString("algorithm"));
                attachment.setIndex(index++);
                // Every rebuilt attachment gets status 1.
                attachment.setStatus(1);
                attachments.add(attachment);
            }
        } catch (JSONException e) {
            IMLog.e("extractAttachmentFromContent " + message.getUuid(), e);
        }
        // Only a non-empty result replaces the list, so "__files": {} keeps the attachments the
        // message had.
        if (!attachments.isEmpty()) {
            message.setAttachments(attachments);
        }
        return message;
    }
}
