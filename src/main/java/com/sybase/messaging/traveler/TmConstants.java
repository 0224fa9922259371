/*
 * Defines the protocol's numeric codes as fixed sets of shared instances, each class with a
 * private constructor so that only the static constants exist and callers can compare them with
 * ==. Each class turns an instance into its raw value with toShort, toInt or toByte, and turns a
 * raw value back into the shared instance with a static fromShort, fromInt or fromByte lookup.
 * Both command and extended-error lookups return UnknownCmdId for a value they do not match.
 * Credential and compression lookups throw TmException carrying BadPacket's value (7) instead. The
 * outer class also holds the protocol version, a command-id mask, two path strings and two charset
 * names.
 */
package com.sybase.messaging.traveler;

/**
 * Constants
 */
public final class TmConstants {

    // protocol version
    public static final int TM_CURVERSION = 3;

    // mask value to get TmCmdId from eCmdType and TmCmdId
    public static final int TMCMDID_MASK = 0x1f;

    /**
     * eCmdId
     *
     * This type is used to identify a command as defined by the Tm Protocol.
     */
    public static class eCmdId {
        /**
         * Command values start at 1, and each constant is a distinct object, so isError and
         * callers can test identity with == instead of comparing numbers.
         */
        public static final eCmdId GetKeys = new eCmdId(1, "GetKeys");
        public static final eCmdId GetKeysResp = new eCmdId(2, "GetKeysResp");
        public static final eCmdId Data = new eCmdId(3, "Data");
        public static final eCmdId SeqFail = new eCmdId(4, "SeqFail");
        public static final eCmdId AuthFail = new eCmdId(5, "AuthFail");
        public static final eCmdId SessFail = new eCmdId(6, "SessFail");
        public static final eCmdId BadPacket = new eCmdId(7, "BadPacket");
        /**
         * Value 8 has a single instance whose display name covers both meanings, so fromShort(8)
         * returns this object and toString prints "EndSession/KillPill".
         */
        public static final eCmdId EndSession = new eCmdId(8, "EndSession/KillPill");
        /**
         * KillPill is the same instance as EndSession, not a copy, so a test with == against
         * either name matches a command of value 8.
         */
        public static final eCmdId KillPill = EndSession;
        public static final eCmdId EndSessionResp = new eCmdId(9, "EndSessionResp");
        public static final eCmdId AuthReq = new eCmdId(10, "AuthReq");
        public static final eCmdId LicenseFail = new eCmdId(11, "LicenseFail");
        public static final eCmdId NoOwnerChange = new eCmdId(12, "NoOwnerChange");

        /**
         * Values 13 to 15 lie below isError's numeric range, so isError lists each of them by
         * identity instead.
         */
        public static final eCmdId MissingDevType = new eCmdId(13, "MissingDevType");
        public static final eCmdId MissingDevId = new eCmdId(14, "MissingDevId");
        public static final eCmdId NoServer = new eCmdId(15, "NoServer");

        // general packet errors
        public static final int GEN_TM_PACKET_ERROR = 16;
        /**
         * BadHeaderLen takes GEN_TM_PACKET_ERROR (16), the lower bound of isError's range, and
         * values 16 through 27 (BadDevID) all count as errors, so a new packet error placed
         * outside 16..27 also needs an identity check in isError.
         */
        public static final eCmdId BadHeaderLen = new eCmdId(GEN_TM_PACKET_ERROR, "BadHeaderLen");
        public static final eCmdId BadPublicHeader = new eCmdId(17, "BadPublicHeader");
        public static final eCmdId UnknownCmdId = new eCmdId(18, "UnknownCmdId");
        public static final eCmdId IncompleteDstURL = new eCmdId(19, "IncompleteDstURL");
        public static final eCmdId BadCred = new eCmdId(20, "BadCred");
        public static final eCmdId GenMemoryFail = new eCmdId(21, "GenMemoryFail");
        public static final eCmdId BadPublicKey = new eCmdId(22, "BadPublicKey");
        public static final eCmdId BadVersion = new eCmdId(23, "BadVersion");
        public static final eCmdId BadEncryptedHeaderLen = new eCmdId(24, "BadEncryptedHeaderLen");
        public static final eCmdId BadSymKey = new eCmdId(25, "BadSymKey");
        public static final eCmdId InvalidDestination = new eCmdId(26, "InvalidDestination");
        public static final eCmdId BadDevID = new eCmdId(27, "BadDevID");

        /**
         * Values 28 to 31 are above isError's range and absent from its identity list, so
         * SessionTimeout, LoggingIn, NotifyReq and NotifyResp all report isError() false.
         */
        public static final eCmdId SessionTimeout = new eCmdId(28, "SessionTimeout");
        public static final eCmdId LoggingIn = new eCmdId(29, "LoggingIn");
        public static final eCmdId NotifyReq = new eCmdId(30, "NotifyReq");
        public static final eCmdId NotifyResp = new eCmdId(31, "NotifyResp");

        // general errors
        public static final eCmdId SSLFail = new eCmdId(32, "SSLFail");

        /**
         * Stored as a short because command values travel as 16-bit fields; the int constructor
         * narrows into it.
         */
        private short m_iVal;
        private String m_sName;

        /**
         * Used when the caller already holds a short, as fromShort's callers would.
         */
        private eCmdId(short iVal, String sName) {
            m_iVal = iVal;
            m_sName = sName;
        }

        /**
         * Lets the constants pass int literals and GEN_TM_PACKET_ERROR without casts; the cast
         * keeps only the low 16 bits, and every value declared here fits in that range unchanged.
         */
        private eCmdId(int iVal, String sName) {
            m_iVal = (short)iVal;
            m_sName = sName;
        }

        /**
         * Returns the raw value given at construction, for example 3 for Data.
         */
        public final short toShort() { return m_iVal; }

        /**
         * Widens the stored short with sign extension, so for the positive values here it equals
         * toShort.
         */
        public final int toInt() { return m_iVal; }

        /**
         * Maps a raw command value to its shared instance, so the result can be compared with ==
         * against the constants.
         */
        public static final eCmdId fromShort(short iVal) {
            eCmdId oReturn;
            switch (iVal) {
                case 1:
                    oReturn = GetKeys;
                    break;
                case 2:
                    oReturn = GetKeysResp;
                    break;
                case 3:
                    oReturn = Data;
                    break;
                case 4:
                    oReturn = SeqFail;
                    break;
                case 5:
                    oReturn = AuthFail;
                    break;
                case 6:
                    oReturn = SessFail;
                    break;
                case 7:
                    oReturn = BadPacket;
                    break;
                case 8:
                    oReturn = EndSession;
                    break;
                case 9:
                    oReturn = EndSessionResp;
                    break;
                case 10:
                    oReturn = AuthReq;
                    break;
                case 11:
                    oReturn = LicenseFail;
                    break;
                case 12:
                    oReturn = NoOwnerChange;
                    break;
                case 13:
                    oReturn = MissingDevType;
                    break;
                case 14:
                    oReturn = MissingDevId;
                    break;
                case 15:
                    oReturn = NoServer;
                    break;
                case 16:
                    oReturn = BadHeaderLen;
                    break;
                case 17:
                    oReturn = BadPublicHeader;
                    break;
                case 18:
                    oReturn = UnknownCmdId;
                    break;
                case 19:
                    oReturn = IncompleteDstURL;
                    break;
                case 20:
                    oReturn = BadCred;
                    break;
                case 21:
                    oReturn = GenMemoryFail;
                    break;
                case 22:
                    oReturn = BadPublicKey;
                    break;
                case 23:
                    oReturn = BadVersion;
                    break;
                case 24:
                    oReturn = BadEncryptedHeaderLen;
                    break;
                case 25:
                    oReturn = BadSymKey;
                    break;
                case 26:
                    oReturn = InvalidDestination;
                    break;
                case 27:
                    oReturn = BadDevID;
                    break;
                case 28:
                    oReturn = SessionTimeout;
                    break;
                case 29:
                    oReturn = LoggingIn;
                    break;
                case 30:
                    oReturn = NotifyReq;
                    break;
                case 31:
                    oReturn = NotifyResp;
                    break;
                // Values with no case, such as 0, negatives and 32, come back as UnknownCmdId
                // (18), so only values 1 to 31 round-trip through toShort and fromShort to the
                // same instance.
                default:
                    oReturn = UnknownCmdId;
                    break;
            }

            // Each path through the switch assigns oReturn exactly once before this return, so the
            // method never returns null.
            return oReturn;
        }

        /**
         * Reports whether this command signals a failure by combining a numeric range with
         * identity checks.
         */
        public boolean isError() {
            // The range runs from 16 to BadDevID's value (27), so BadSymKey (25) is true here,
            // SeqFail (4) is true only through its identity check below, Data (3) is false, and
            // SSLFail (32) is false because it is outside the range and not listed.
            return ((m_iVal >= GEN_TM_PACKET_ERROR) && (m_iVal <= BadDevID.toShort())) ||
                    this == SeqFail ||
                    this == AuthFail ||
                    this == SessFail ||
                    this == BadPacket ||
                    this == LicenseFail ||
                    this == NoOwnerChange ||
                    this == MissingDevType ||
                    this == MissingDevId ||
                    this == NoServer;
        }

        @Override
        public String toString() {
            // Returns the display name given at construction rather than the number, so logs show
            // "BadVersion" and not 23.
            return m_sName;
        }
    }

    /**
     * eExtendedErrorCode
     *
     * This type is used to identify an extended error code or types.
     */
    public static class eTmExtendedErrorCode {
        /**
         * Value 0 means no error and carries an empty name, so toString on it yields an empty
         * string.
         */
        public static final eTmExtendedErrorCode NoErr = new eTmExtendedErrorCode(0, "");
        /**
         * Values 34 to 44 form one group; the next group starts at 550 and uses many of the same
         * names as the eCmdId constants, though nothing here converts between the two classes.
         */
        public static final eTmExtendedErrorCode ServerBusy = new eTmExtendedErrorCode(34, "ServerBusy");
        public static final eTmExtendedErrorCode GeneralServer = new eTmExtendedErrorCode(35, "GeneralServer");
        public static final eTmExtendedErrorCode AcmTimeout = new eTmExtendedErrorCode(36, "AcmTimeout");
        public static final eTmExtendedErrorCode ServerUnderMaintenance = new eTmExtendedErrorCode(37, "ServerUnderMaintenance");
        public static final eTmExtendedErrorCode WrongUser = new eTmExtendedErrorCode(38, "WrongUser");
        public static final eTmExtendedErrorCode WrongDevice = new eTmExtendedErrorCode(39, "WrongDevice");
        /**
         * InvalidValCode and TmInvalidValCode share the name "InvalidAuthenticationParameters", so
         * their toString output is identical and only toInt (40 versus 580) or identity tells them
         * apart.
         */
        public static final eTmExtendedErrorCode InvalidValCode = new eTmExtendedErrorCode(40, "InvalidAuthenticationParameters");
        public static final eTmExtendedErrorCode DeviceValCheckFailed = new eTmExtendedErrorCode(41, "DeviceValCheckFailed");
        public static final eTmExtendedErrorCode CantReadWithoutSend = new eTmExtendedErrorCode(42, "CantReadWithoutSend");
        /**
         * This KillPill (43) is a different object from eCmdId.KillPill and also from TmKillPill
         * (583); comparing across the two classes with == never matches.
         */
        public static final eTmExtendedErrorCode KillPill = new eTmExtendedErrorCode(43, "KillPill");
        public static final eTmExtendedErrorCode ClusterNodeOffline = new eTmExtendedErrorCode(44, "ClusterNodeOffline");

        /**
         * Values 550 to 558 carry the same names as eCmdId's failure commands, but the number is
         * not eCmdId's value plus a fixed offset, so each mapping has to be written out.
         */
        public static final eTmExtendedErrorCode SeqFail = new eTmExtendedErrorCode(550, "SeqFail");
        public static final eTmExtendedErrorCode AuthFail = new eTmExtendedErrorCode(551, "AuthFail");
        public static final eTmExtendedErrorCode SessionFail = new eTmExtendedErrorCode(552, "SessionFail");
        public static final eTmExtendedErrorCode BadPacket = new eTmExtendedErrorCode(553, "BadPacket");
        public static final eTmExtendedErrorCode LicenseFail = new eTmExtendedErrorCode(554, "LicenseFail");
        public static final eTmExtendedErrorCode NoOwnerChange = new eTmExtendedErrorCode(555, "NoOwnerChange");

        public static final eTmExtendedErrorCode MissingDeviceType = new eTmExtendedErrorCode(556, "MissingDeviceType");
        public static final eTmExtendedErrorCode MissingDeviceId = new eTmExtendedErrorCode(557, "MissingDeviceId");

        public static final eTmExtendedErrorCode NoServer = new eTmExtendedErrorCode(558, "NoServer");

        // Packet errors
        public static final eTmExtendedErrorCode BadHeaderLen = new eTmExtendedErrorCode(559, "BadHeaderLen");

        /**
         * Values 559 to 570 carry the same names as eCmdId's packet-error range 16 to 27,
         * sometimes spelled slightly differently (IncompleteDestUrl, GenMemFail, InvalidDest,
         * BadDevId).
         */
        public static final eTmExtendedErrorCode BadPublicHeader = new eTmExtendedErrorCode(560, "BadPublicHeader");
        public static final eTmExtendedErrorCode UnknownCmdId = new eTmExtendedErrorCode(561, "UnknownCmdId");
        public static final eTmExtendedErrorCode IncompleteDestUrl = new eTmExtendedErrorCode(562, "IncompleteDestUrl");
        public static final eTmExtendedErrorCode BadCred = new eTmExtendedErrorCode(563, "BadCred");
        public static final eTmExtendedErrorCode GenMemFail = new eTmExtendedErrorCode(564, "GenMemFail");
        public static final eTmExtendedErrorCode BadPublicKey = new eTmExtendedErrorCode(565, "BadPublicKey");
        public static final eTmExtendedErrorCode BadVersion = new eTmExtendedErrorCode(566, "BadVersion");
        public static final eTmExtendedErrorCode BadEncryptedHeaderLen = new eTmExtendedErrorCode(567, "BadEncryptedHeaderLen");
        public static final eTmExtendedErrorCode BadSymKey = new eTmExtendedErrorCode(568, "BadSymKey");
        public static final eTmExtendedErrorCode InvalidDest = new eTmExtendedErrorCode(569, "InvalidDest");
        public static final eTmExtendedErrorCode BadDevId = new eTmExtendedErrorCode(570, "BadDevId");

        // general errors
        public static final eTmExtendedErrorCode SessTimeout = new eTmExtendedErrorCode(571, "SessTimeout");
        /**
         * 572 to 575 have no counterpart among the command ids.
         */
        public static final eTmExtendedErrorCode AuthTimeout = new eTmExtendedErrorCode(572, "AuthTimeout");
        public static final eTmExtendedErrorCode ScriptStartSessionAbort = new eTmExtendedErrorCode(573, "ScriptStartSessionAbort");
        public static final eTmExtendedErrorCode TmGeneralServer = new eTmExtendedErrorCode(574, "TmGeneralServer");
        public static final eTmExtendedErrorCode ScriptOwnerChangeAbort = new eTmExtendedErrorCode(575, "ScriptOwnerChangeAbort");

        // Trav Mgr packets
        public static final eTmExtendedErrorCode TmServerBusy = new eTmExtendedErrorCode(576, "TmServerBusy");
        /**
         * These Tm-prefixed codes repeat the names of the 34 to 44 group under values 576 to 583,
         * so a new code must take a value that has not been used yet and get its own case in
         * fromInt.
         */
        public static final eTmExtendedErrorCode TmServerUnderMaintenance = new eTmExtendedErrorCode(577, "TmServerUnderMaintenance");
        public static final eTmExtendedErrorCode TmWrongUser = new eTmExtendedErrorCode(578, "TmWrongUser");
        public static final eTmExtendedErrorCode TmWrongDevice = new eTmExtendedErrorCode(579, "TmWrongDevice");
        public static final eTmExtendedErrorCode TmInvalidValCode = new eTmExtendedErrorCode(580, "InvalidAuthenticationParameters");
        public static final eTmExtendedErrorCode TmValcodeCheckFailed = new eTmExtendedErrorCode(581, "TmValcodeCheckFailed");
        public static final eTmExtendedErrorCode TmCantReadWithoutSend = new eTmExtendedErrorCode(582, "TmCantReadWithoutSend");
        public static final eTmExtendedErrorCode TmKillPill = new eTmExtendedErrorCode(583, "TmKillPill");
        /**
         * 584 is the highest value before LastComError; values 585 to 598 are unassigned, so
         * fromInt turns them into UnknownCmdId.
         */
        public static final eTmExtendedErrorCode ServerKeyVerificationFailed = new eTmExtendedErrorCode(584, "ServerKeyVerificationFailed");

        // last result
        public static final eTmExtendedErrorCode LastComError = new eTmExtendedErrorCode(599, "LastComError");

        /**
         * An int rather than a short, although every value declared here (at most 599) would fit
         * in either.
         */
        private int m_iVal;
        // this name is used for error-message
        private String m_sName;

        /**
         * Private, so the constants above are the only instances, which fromInt and callers' ==
         * comparisons rely on.
         */
        private eTmExtendedErrorCode(int iVal, String sName) {
            m_iVal = iVal;
            m_sName = sName;
        }

        /**
         * Returns the number given at construction, for example 559 for BadHeaderLen.
         */
        public final int toInt() { return m_iVal; }

        /**
         * Turns a raw extended-error value back into its shared instance; for example fromInt(564)
         * returns GenMemFail and fromInt(600) returns UnknownCmdId.
         */
        public static final eTmExtendedErrorCode fromInt(int iVal) {
            eTmExtendedErrorCode oReturn;
            switch (iVal) {
                case 0:
                    oReturn = NoErr;
                    break;
                // Case 34 maps to the ServerBusy constant.
                case 34:
                    oReturn = ServerBusy;
                    break;
                case 35:
                    oReturn = GeneralServer;
                    break;
                case 36:
                    oReturn = AcmTimeout;
                    break;
                case 37:
                    oReturn = ServerUnderMaintenance;
                    break;
                case 38:
                    oReturn = WrongUser;
                    break;
                case 39:
                    oReturn = WrongDevice;
                    break;
                case 40:
                    oReturn = InvalidValCode;
                    break;
                case 41:
                    oReturn = DeviceValCheckFailed;
                    break;
                case 42:
                    oReturn = CantReadWithoutSend;
                    break;
                case 43:
                    oReturn = KillPill;
                    break;
                case 44:
                    oReturn = ClusterNodeOffline;
                    break;
                case 550:
                    oReturn = SeqFail;
                    break;
                case 551:
                    oReturn = AuthFail;
                    break;
                case 552:
                    oReturn = SessionFail;
                    break;
                case 553:
                    oReturn = BadPacket;
                    break;
                case 554:
                    oReturn = LicenseFail;
                    break;
                case 555:
                    oReturn = NoOwnerChange;
                    break;
                case 556:
                    oReturn = MissingDeviceType;
                    break;
                case 557:
                    oReturn = MissingDeviceId;
                    break;
                case 558:
                    oReturn = NoServer;
                    break;
                case 559:
                    oReturn = BadHeaderLen;
                    break;
                case 560:
                    oReturn = BadPublicHeader;
                    break;
                case 561:
                    oReturn = UnknownCmdId;
                    break;
                case 562:
                    oReturn = IncompleteDestUrl;
                    break;
                case 563:
                    oReturn = BadCred;
                    break;
                case 564:
                    oReturn = GenMemFail;
                    break;
                case 565:
                    oReturn = BadPublicKey;
                    break;
                case 566:
                    oReturn = BadVersion;
                    break;
                case 567:
                    oReturn = BadEncryptedHeaderLen;
                    break;
                case 568:
                    oReturn = BadSymKey;
                    break;
                case 569:
                    oReturn = InvalidDest;
                    break;
                case 570:
                    oReturn = BadDevId;
                    break;
                case 571:
                    oReturn = SessTimeout;
                    break;
                case 572:
                    oReturn = AuthTimeout;
                    break;
                case 573:
                    oReturn = ScriptStartSessionAbort;
                    break;
                case 574:
                    oReturn = TmGeneralServer;
                    break;
                case 575:
                    oReturn = ScriptOwnerChangeAbort;
                    break;
                case 576:
                    oReturn = TmServerBusy;
                    break;
                case 577:
                    oReturn = TmServerUnderMaintenance;
                    break;
                case 578:
                    oReturn = TmWrongUser;
                    break;
                case 579:
                    oReturn = TmWrongDevice;
                    break;
                case 580:
                    oReturn = TmInvalidValCode;
                    break;
                case 581:
                    oReturn = TmValcodeCheckFailed;
                    break;
                case 582:
                    oReturn = TmCantReadWithoutSend;
                    break;
                case 583:
                    oReturn = TmKillPill;
                    break;
                case 584:
                    oReturn = ServerKeyVerificationFailed;
                    break;
                case 599:
                    oReturn = LastComError;
                    break;
                default:
                    // Any unmatched value falls back to UnknownCmdId (561) rather than failing.
                    // Since 34 has its own case, fromInt(34) returns ServerBusy, not UnknownCmdId.
                    oReturn = UnknownCmdId;
            }

            // Each case and the default assign oReturn, so the result is never null.
            return oReturn;
        }

        @Override
        public String toString() {
            // Returns the name used in error messages; for NoErr this is an empty string.
            return m_sName;
        }
    }

    /**
     * Credential type codes are bytes; values 1 and 5 to 7 have no constant, and fromByte rejects
     * them.
     */
    public static class eCredType {
        public static final eCredType None = new eCredType((byte)0);
        public static final eCredType Login = new eCredType((byte)2);
        public static final eCredType Settings = new eCredType((byte)3);
        public static final eCredType ChangePass = new eCredType((byte)4);
        public static final eCredType LoggingIn = new eCredType((byte)8);

        /**
         * Holds the raw code, for example 2 for Login.
         */
        private byte m_byteVal;

        /**
         * Private, so the five constants are the only instances that fromByte can return.
         */
        private eCredType(byte byteVal) {
            m_byteVal = byteVal;
        }

        /**
         * Returns the raw byte code passed to the constructor.
         */
        public final byte toByte() { return m_byteVal; }

        /**
         * A matching byte returns straight from the switch; any other value falls out of the
         * switch to the throw, so fromByte((byte)1) raises TmException with code 7 (BadPacket) and
         * never returns null.
         */
        public static final eCredType fromByte(final byte byteVal) throws TmException {
            switch (byteVal) {
                case 0:
                    return None;
                case 2:
                    return Login;
                case 3:
                    return Settings;
                case 4:
                    return ChangePass;
                case 8:
                    return LoggingIn;
            }
            // Reuses BadPacket's command value as the exception code, so an undecodable credential
            // field is reported as a malformed packet.
            throw new TmException(eCmdId.BadPacket.toInt(), "Invalid credential type value");
        }

        @Override
        public String toString() {
            // Prints the decimal code rather than a name, so LoggingIn prints "8".
            return "" + m_byteVal;
        }

    }

    /**
     * eCompressionType
     * <p/>
     * The preferred values for a particular compression type.
     */
    public static class eCompressionType {
        /**
         * Compression levels step by 0x20 (0, 32, 64, 96), and only these four bytes are accepted
         * by fromByte.
         */
        public static final eCompressionType None = new eCompressionType((byte)0);
        public static final eCompressionType Low = new eCompressionType((byte)0x20);
        public static final eCompressionType Medium = new eCompressionType((byte)0x40);
        public static final eCompressionType High = new eCompressionType((byte)0x60);

        /**
         * Holds the raw code; all four values are positive as a signed byte, so the switch
         * literals match without sign issues.
         */
        private byte m_byteVal;

        /**
         * Private, so the four constants are the only instances that fromByte can return.
         */
        private eCompressionType(byte byteVal) {
            m_byteVal = byteVal;
        }

        /**
         * Returns the raw byte passed to the constructor, for example 0x40 for Medium.
         */
        public final byte toByte() { return m_byteVal; }

        /**
         * An exact match on one of the four bytes is required; an in-between value such as 0x30
         * does not round to Low or Medium but throws.
         */
        public static final eCompressionType fromByte(byte byteVal) throws TmException {
            switch (byteVal) {
                case 0:
                    return None;
                case 0x20:
                    return Low;
                case 0x40:
                    return Medium;
                case 0x60:
                    return High;
            }
            // As with credential types, an unknown value is reported with BadPacket's code (7).
            throw new TmException(eCmdId.BadPacket.toInt(), "Invalid compression type value");
        }

        @Override
        public String toString() {
            // Prints the decimal value, so High prints "96" and Low prints "32".
            return "" + m_byteVal;
        }
    }

    /**
     * A path segment constant, kept beside TM_PATH_TM2 so the two stay distinct strings.
     */
    public final static String TM_PATH_TM = "tm";

    public final static String TM_PATH_TM2 = "tm2";

    /**
     * Not final, so any code can reassign it at run time and every later reader sees the new
     * value; "UTF-8" is a charset name every Java platform must support.
     */
    public static String TM_STRING_ENCODING = "UTF-8";

    /**
     * Also not final; "UTF-16LE" is a standard Java charset that encodes two-byte units in
     * little-endian order and writes no byte-order mark.
     */
    public static String UNICODE_STRING_LE = "UTF-16LE";

}
