/*
 * Part of the stand-in for the messaging server (com.sybase.mo.MessagingServer): the server's side of a TM
 * packet, which needs this package's access to the packet keys. It reads a client's packet, whose AES key
 * comes RSA-wrapped under the server's key, and writes the server's replies: GetKeysResp with the server's
 * public key blob in the clear, and the others encrypted under the next packet key that the request brought.
 */
package com.sybase.messaging.traveler;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmConstants.eTmExtendedErrorCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.interfaces.RSAPublicKey;

public final class TmServerPackets {

	private TmServerPackets() {
	}

	/** Reads a client's packet, unwrapping its packet key with the server's private key. */
	public static TmPacket read(InputStream in, Cryptographer.MoRSAPrivateKey key) throws TmException, IOException, PlatCryptoException {
		TmPacket packet = new TmPacket(null, true);
		packet.readBinaryHeaderFromStream(in);
		if (packet.getBinaryHeader().getEncrypted())
			packet.getBinaryHeader().setPacketKey(Cryptographer.asymmetricDecrypt(packet.getBinaryHeader().getPacketKey(), key));
		packet.fromStreamForServer(in);
		return packet;
	}

	/** GetKeysResp, in the client's protocol and in the clear: the encryption key in the packet key, the auth key in the next packet key. */
	public static void writeKeys(OutputStream out, TmPacket request, byte[] keyBlob) throws TmException {
		TmPacket reply = new TmPacket(null);
		reply.setCmdId(eCmdId.GetKeysResp);
		reply.setSequenceNum(request.getSequenceNum());
		reply.setDestUri(request.getSrcUri());
		reply.getBinaryHeader().setPacketKey(keyBlob);
		reply.getEncryptedHeader().setNextPacketKey(keyBlob);
		reply.setOutgoingBody(new ByteArrayInputStream(new byte[0]));
		reply.toStream(out);
	}

	/** A reply to the request's source, encrypted when the request was. */
	public static void write(OutputStream out, TmPacket request, eCmdId cmd, eTmExtendedErrorCode error, byte[] body) throws TmException {
		TmPacket reply = new TmPacket(null, true);
		reply.setCmdId(cmd);
		reply.setSequenceNum(request.getSequenceNum());
		reply.setDestUri(request.getSrcUri());
		reply.getEncryptedHeader().setExtendedErrorCode(error);
		if (request.getBinaryHeader().getEncrypted()) {
			reply.getBinaryHeader().setEncrypted(true);
			reply.getBinaryHeader().setPacketKey(request.getEncryptedHeader().getNextPacketKey());
		}
		reply.setOutgoingBody(new ByteArrayInputStream(body));
		reply.toStream(out);
	}

	/** The public key blob the client reads: 6 bytes it skips, modulus length and modulus, a skipped byte, exponent length and exponent. */
	public static byte[] keyBlob(RSAPublicKey key) {
		byte[] modulus = key.getModulus().toByteArray();
		byte[] exponent = key.getPublicExponent().toByteArray();
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		blob.write(new byte[6], 0, 6);
		blob.write(modulus.length);
		blob.write(modulus, 0, modulus.length);
		blob.write(0);
		blob.write(exponent.length);
		blob.write(exponent, 0, exponent.length);
		return blob.toByteArray();
	}
}
