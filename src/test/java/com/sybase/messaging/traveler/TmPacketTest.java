/*
 * Round-trips packets of a binary messaging protocol through in-memory streams: one side writes a
 * packet, the other side's reader reads it back, and the fields and body are compared. Client
 * packets carry a packet key wrapped with the server's RSA public key. The test therefore unwraps
 * it with the private key after reading the binary header and before reading the rest, the order
 * the server reader needs. Further tests cover malformed headers, the variable-length integers and
 * the server key blob.
 */
package com.sybase.messaging.traveler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmConstants.eCompressionType;
import com.sybase.messaging.traveler.persist.TmServerKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmPacketTest {

	@Test
	public void clientPacketReadsBackThroughServerReader() throws Exception {
		// A fresh RSA pair plays the server's keys; only its private half can unwrap the packet
		// key.
		Cryptographer.MoRSAKeyPair serverKeys = new Cryptographer.MoRSAKeyPair();
		byte[] packetKey = Cryptographer.generateNewSymmetricKey();
		byte[] nextPacketKey = Cryptographer.generateNewSymmetricKey();
		// The body repeats 40 times so that compression shrinks it, which the last assert relies
		// on.
		byte[] body = "MO request body, repeated so that it compresses. ".repeat(40).getBytes(StandardCharsets.UTF_8);

		// the client side, as TmSession.startTmMessage sets it up
		TmPacket client = new TmPacket(null);
		client.setCmdId(eCmdId.Data);
		client.setSequenceNum((byte) 7);
		client.setUserId("jdoe@admin");
		client.setPassword("");
		client.setSrcUri("tm://bb");
		client.setDestUri("tm://mo/rmi?cid=0&devid=d1&connid=D2S");
		client.getBinaryHeader().setCompression(eCompressionType.High);
		client.getBinaryHeader().setEncrypted(true);
		// Both slots get the server's public key, which the client uses to wrap the packet key it
		// writes.
		client.setServerKeys(new TmServerKeys(serverKeys.getPublicKey().getWrappedKey(), serverKeys.getPublicKey().getWrappedKey()));
		client.getBinaryHeader().setPacketKey(packetKey);
		client.getEncryptedHeader().setNextPacketKey(nextPacketKey);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		// The headers are written before the returned stream takes the body, and endOutputStream
		// completes the packet before the wire bytes are read.
		OutputStream os = client.startOutputStream(wire);
		os.write(body);
		client.endOutputStream();

		InputStream in = new ByteArrayInputStream(wire.toByteArray());
		TmPacket server = new TmPacket(null, true);
		server.readBinaryHeaderFromStream(in);
		// The header holds the wrapped key, not the raw one. It is replaced by the unwrapped key
		// before fromStreamForServer reads the encrypted header and the body.
		byte[] wrappedKey = server.getBinaryHeader().getPacketKey();
		assertFalse(Arrays.equals(packetKey, wrappedKey));
		server.getBinaryHeader().setPacketKey(Cryptographer.asymmetricDecrypt(wrappedKey, serverKeys.getPrivateKey()));
		server.fromStreamForServer(in);

		assertEquals(eCmdId.Data, server.getCmdId());
		assertEquals(7, server.getSequenceNum());
		assertEquals("jdoe@admin", server.getUserId());
		assertEquals("tm://bb", server.getSrcUri());
		assertEquals("tm://mo/rmi?cid=0&devid=d1&connid=D2S", server.getDestUri());
		assertArrayEquals(nextPacketKey, server.getEncryptedHeader().getNextPacketKey());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		server.getIncomingBody(got);
		assertArrayEquals(body, got.toByteArray());
		// Headers, compression and encryption together still do not exceed the raw body, which
		// holds only because the body repeats.
		assertFalse(wire.size() > body.length);
	}

	@Test
	public void serverReplyReadsBackThroughClientReader() throws Exception {
		byte[] nextPacketKey = Cryptographer.generateNewSymmetricKey();
		byte[] body = new byte[300];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) i;
		TmPacket reply = new TmPacket(null, true);
		reply.setCmdId(eCmdId.Data);
		reply.setSequenceNum((byte) 8);
		reply.getBinaryHeader().setEncrypted(true);
		// The reply is encrypted with the next packet key the client sent, and the reader below is
		// given that same key.
		reply.getBinaryHeader().setPacketKey(nextPacketKey);
		reply.setOutgoingBody(new ByteArrayInputStream(body));
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		reply.toStream(wire);

		// This constructor reads the whole packet from the stream, using the key passed last.
		TmPacket got = new TmPacket(null, null, new ByteArrayInputStream(wire.toByteArray()), nextPacketKey);
		// A server reply carries no packet key in its binary header, since the client already
		// holds it.
		assertNull(got.getBinaryHeader().getPacketKey());
		assertEquals(8, got.getSequenceNum());
		ByteArrayOutputStream gotBody = new ByteArrayOutputStream();
		got.getIncomingBody(gotBody);
		assertArrayEquals(body, gotBody.toByteArray());
	}

	@Test
	public void malformedHeadersAreBadPackets() {
		// a session id of 5 bytes in a header of 4
		byte[] longField = { 3, 4, 3, 5, 1, 2, 3, 4, 5 };
		// assertThrows returns the TmException, so its error code can be compared with BadPacket's
		// number.
		assertEquals(eCmdId.BadPacket.toInt(), assertThrows(TmException.class,
				() -> new TmPacket(null).readBinaryHeaderFromStream(new ByteArrayInputStream(longField))).getErrCode());
		// an encrypted header of 10 bytes cut after 1
		byte[] cutHeader = { 3, 5, 3, 0, 0, 10, 0 };
		assertEquals(eCmdId.BadPacket.toInt(), assertThrows(TmException.class,
				() -> new TmPacket(null, null, new ByteArrayInputStream(cutHeader), null)).getErrCode());
	}

	@Test
	public void multiByteIntegersRoundTripAtEachWidth() throws Exception {
		// The pairs sit on either side of each width's limit at 7 bits per byte (2^7, 2^14, 2^21,
		// 2^28), so every length from 1 to 5 bytes is checked.
		for (int value : new int[] { 127, 128, 16383, 16384, 0x1FFFFF, 0x200000, 0x0FFFFFFF, 0x10000000, Integer.MAX_VALUE }) {
			byte[] mb = TmUtils.intToMb(value);
			assertEquals(TmUtils.getMbLen(value), mb.length);
			assertEquals(value, TmUtils.mbToInt(new ByteArrayInputStream(mb)));
		}
		// 300 = 2*128 + 44: the first byte holds 2 with the high bit set as a continuation flag
		// (0x82), and the last holds 44 with the high bit clear (0x2C).
		assertArrayEquals(new byte[] { (byte) 0x82, 0x2C }, TmUtils.intToMb(300));
	}

	@Test
	public void serverKeyBlobGivesTheKeyOfItsModulusLength() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 512-bit key keeps generation quick; the blob must still give back the same modulus and
		// exponent.
		generator.initialize(512);
		RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
		byte[] blob = TmServerPackets.keyBlob(key);
		RSAPublicKey got = new TmServerKeys(blob, blob).m_oServerPublicKey;
		assertEquals(key.getModulus(), got.getModulus());
		assertEquals(key.getPublicExponent(), got.getPublicExponent());
	}
}
