/*
 * Validates the text fields of a payment request one at a time. Each public static method takes a
 * raw string and either returns normally or throws DomainException with the method's label, the
 * shared code REQ_MSG_ERROR and a message. The null-or-empty test always comes first, then most
 * fields are trimmed and checked against a length constant below and a PatternCheck rule, so the
 * first rule that fails decides the message. Nothing is returned or stored, so callers run
 * whichever checks a request needs, in any order.
 */
package com.melvavio.util;

import com.melvavio.exception.DomainException;

import java.math.BigDecimal;

public abstract class CheckFormat
{
    private CheckFormat()
    {
    }

    /**
     * Exact length a trimmed transaction type must have; checkTransType rejects anything shorter
     * or longer.
     */
    private static final int TRANCODE_LEN = 4;

    private static final int TRANAMT_LEN = 12;

    private static final int IP_LEN = 4;

    private static final int IP_MAX = 255;

    private static final int IP_MAXLEN = 40;

    private static final int MERID_LEN = 15;

    private static final int SECONDARY_MERID_LEN = 10;

    private static final int DATETIME_LEN = 14;

    private static final int MERURL_MAXLEN = 500;

    private static final int EMAIL_MAXLEN = 60;

    private static final int CURRENCYTYPE_LEN = 3;

    private static final int ORDERNUM_MAXLEN = 16;

    private static final int ACCOUNT_MAXLEN = 20;

    private static final int CUSTOMER_MAXLEN = 20;

    /**
     * Exclusive lower bound for checkTransAmt: an amount equal to zero fails, so the smallest
     * accepted value is 1.
     */
    static private BigDecimal bMin = new BigDecimal("0");

    /**
     * Inclusive upper bound for checkTransAmt, twelve nines, the largest value a 12-digit amount
     * can hold.
     */
    static private BigDecimal bMax = new BigDecimal("999999999999");

    /**
     * Error code shared by every DomainException this class throws; the first constructor argument
     * names the check that failed.
     */
    private static String REQ_MSG_ERROR = "4444";

    /**
     * Checks that the transaction type is present and, once trimmed, is exactly TRANCODE_LEN
     * characters accepted by PatternCheck.isNumber; " 0123 " trims to four characters and goes on
     * to the pattern check, while "  " passes the empty test but trims to length 0 and is
     * rejected.
     */
    public static void checkTransType(String TransType)
            throws DomainException
    {
        // equals("") only catches the empty string; whitespace-only input is left for the trimmed
        // length check below.
        if (TransType == null || TransType.equals(""))
        {
            throw new DomainException("CheckTransType", REQ_MSG_ERROR,
                    "(TransType)\ufffd\u05b6\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }

        if (TransType.trim().length() != TRANCODE_LEN)
        {// 检验长度
            throw new DomainException("CheckTransType", REQ_MSG_ERROR,
                    "(TransType)\ufffd\u05b6\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }

        if (!PatternCheck.isNumber(TransType.trim()))
        {// 检验格式
            throw new DomainException("CheckTransType", REQ_MSG_ERROR,
                    "(TransType)\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }

    }

    /**
     * 交易金额：长度为12的数字，须大于0。
     * 
     * @param TransAmt
     * @throws DomainException
     */
    public static void checkTransAmt(String TransAmt)
            throws DomainException
    {
        String TxnAt;

        // 1.判断是否为空
        if (TransAmt == null || TransAmt.equals(""))
        {
            throw new DomainException("CheckTransAmt", REQ_MSG_ERROR,
                    "(TransAmt)\ufffd\ufffd\ufffd\u05fd\ufffd\uecbb\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }

        // All later checks and the BigDecimal use the trimmed amount, so surrounding spaces are
        // ignored.
        TxnAt = TransAmt.trim();
        // 2.判断格式是否正确
        if (!PatternCheck.isNumber(TxnAt))
        {
            // Here the pattern check runs before the length check, so non-numeric text of any
            // length gets the format message.
            throw new DomainException("CheckTransAmt", REQ_MSG_ERROR,
                    "(TransAmt)\ufffd\ufffd\ufffd\u05fd\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd!!");
        }

        // 3.判断长度是否正确
        if (TxnAt.length() != TRANAMT_LEN)
        {
            throw new DomainException("CheckTransAmt", REQ_MSG_ERROR,
                    "(TransAmt)\ufffd\ufffd\ufffd\u05fd\ufffd\uece4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!");
        }

        // 4.判断范围是否正确
        BigDecimal bTxnAt = new BigDecimal(TxnAt);

        // Reached only after PatternCheck.isNumber accepted the text and its length is 12;
        // compareTo gives -1, 0 or 1, so "!= 1" rejects zero and "== 1" rejects values above bMax.
        // "000000000100" becomes 100 and passes, while "000000000000" becomes 0 and is rejected.
        if (bTxnAt.compareTo(bMin) != 1 || bTxnAt.compareTo(bMax) == 1)
        {
            throw new DomainException("CheckTransAmt", REQ_MSG_ERROR,
                    "(TransAmt)\ufffd\ufffd\ufffd\u05fd\ufffd\uecec\ufffd\ufffd\ufffd\ufffd\ufffd?\u03a7!!");
        }

    }

    /**
     * 交易日期时间：长度为14。
     * 
     * @param TransDate
     * @throws DomainException
     */
    public static void checkTransDate(String TransDate)
            throws DomainException
    {
        String _TransDate;

        // 1.判断是否为空
        if (TransDate == null || TransDate.equals(""))
        {
            throw new DomainException("CheckTransDate", REQ_MSG_ERROR,
                    "(TransDate)\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\u4cbb\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }

        // Length and datetime pattern are checked on the trimmed value, so spaces around a
        // 14-character value are tolerated.
        _TransDate = TransDate.trim();
        // 2.判断长度是否正确
        if (_TransDate.length() != DATETIME_LEN)
        {
            throw new DomainException("CheckTransDate", REQ_MSG_ERROR,
                    "(TransDate)\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u05b6\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!");
        }
        // 3.判断格式是否正确
        if (!PatternCheck.isValidDateTime(_TransDate))
        {
            throw new DomainException("CheckTransDate", REQ_MSG_ERROR,
                    "(TransDate)\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd!!");
        }
    }

    /**
     * 商户url：最长500。
     * 
     * @param MerUrl
     * @throws DomainException
     */
    public static void checkMerUrl(String MerUrl)
            throws DomainException
    {
        String _MerUrl;

        if (MerUrl == null || MerUrl.equals(""))
        {
            throw new DomainException("CheckMerUrl", REQ_MSG_ERROR,
                    "(MerUrl)\ufffd\u033b\ufffdURL\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }
        // The URL is trimmed before its length is compared with MERURL_MAXLEN, so up to 500
        // characters after trimming are accepted, and only then is PatternCheck.isURL applied.
        _MerUrl = MerUrl.trim();

        if (_MerUrl.length() > MERURL_MAXLEN)
        {
            throw new DomainException("CheckMerUrl", REQ_MSG_ERROR,
                    "(MerUrl)\ufffd\u033b\ufffdURL\u032b\ufffd\ufffd!!");
        }

        if (!PatternCheck.isURL(_MerUrl))
        {
            throw new DomainException("CheckMerUrl", REQ_MSG_ERROR,
                    "(MerUrl)\ufffd\u033b\ufffdURL\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }

    }// checkMerUrl

    /**
     * 校验商户号：长度15，数字或字母
     * @param MerId
     * @throws DomainException
     */
    public static void checkMerId(String MerId)
            throws DomainException
    {
        String _MerId;

        if (MerId == null || MerId.equals(""))
        {
            throw new DomainException("CheckMerId", REQ_MSG_ERROR,
                    "(MerId)\ufffd\u033b\ufffd\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }
        // A merchant id must trim to exactly MERID_LEN characters and then pass
        // PatternCheck.isNumOrLett.
        _MerId = MerId.trim();

        if (_MerId.length() != MERID_LEN)
        {
            throw new DomainException("CheckMerId", REQ_MSG_ERROR,
                    "(MerId)\ufffd\u033b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b6\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!");
        }

        if (!PatternCheck.isNumOrLett(_MerId))
        {
            throw new DomainException("CheckMerId", REQ_MSG_ERROR,
                    "(MerId)\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }
    }

    /**
     * 校验商户订单号：数字，最长16
     * @param OrderId
     * @throws DomainException
     */
    public static void checkOrderId(String OrderId)
            throws DomainException
    {
        String _OrderId;

        if (OrderId == null || OrderId.equals(""))
        {
            throw new DomainException("checkOrderId", REQ_MSG_ERROR,
                    "(OrderId)\ufffd\ufffd\ufffd\ufffd\ufffd\u0172\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }

        // Order ids may be shorter than ORDERNUM_MAXLEN but not longer after trimming; a
        // 17-character id fails before the number pattern is tried.
        _OrderId = OrderId.trim();

        if (_OrderId.length() > ORDERNUM_MAXLEN)
        {
            throw new DomainException("checkOrderId", REQ_MSG_ERROR,
                    "(OrderId)\ufffd\ufffd\ufffd\ufffd\ufffd\u0179\ufffd!!");
        }
        if (!PatternCheck.isNumber(_OrderId))
        {
            throw new DomainException("CheckMerOrderNum", REQ_MSG_ERROR,
                    "(OrderId)\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\udb4e\udc63\ufffd");
        }
    }

    /**
     * 校验币种：长度3，数字
     * 
     * @param CuryType
     * @throws DomainException
     */
    public static void checkCuryType(String CuryType)
            throws DomainException
    {
        String _CuryType;

        if (CuryType == null || CuryType.equals(""))
        {
            throw new DomainException("CheckCuryType", REQ_MSG_ERROR,
                    "(CuryType)\ufffd\ufffd\ufffd\u05b2\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }
        // Currency type must trim to exactly three characters that PatternCheck.isNumber accepts.
        _CuryType = CuryType.trim();

        if (_CuryType.length() != CURRENCYTYPE_LEN)
        {
            throw new DomainException("CheckCuryType", REQ_MSG_ERROR,
                    "(CuryType)\ufffd\ufffd\ufffd\ufffd\ufffd\u05b6\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!");
        }

        if (!PatternCheck.isNumber(_CuryType))
        {
            throw new DomainException("CheckCuryType", REQ_MSG_ERROR,
                    "(CuryType)\ufffd\ufffd\ufffd\u05b8\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd!!");
        }
    }

    /**
     * 检查卡号：不能为空，最长20
     * 
     * @param AccountId
     * @throws DomainException
     */
    public static void checkAccount(String AccountId)
            throws DomainException
    {
        if (AccountId == null || AccountId.equals(""))
        {
            throw new DomainException("checkAccount", REQ_MSG_ERROR,
                    "(AccountId)\ufffd\u02fb\ufffd\ufffd\u0172\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }

        // Unlike the checks above, the length is taken on the untrimmed value and no character
        // pattern is applied. Any non-empty text up to ACCOUNT_MAXLEN characters, spaces included,
        // is accepted.
        if (AccountId.length() > ACCOUNT_MAXLEN)
        {
            throw new DomainException("checkAccount", REQ_MSG_ERROR,
                    "(AccountId)\ufffd\u02fb\ufffd\ufffd\u0179\ufffd!!");
        }
    }

    /**
     * 检查用户ID：不能为空，最长20
     * 
     * @param CustomerId
     * @throws DomainException
     */
    public static void checkCustomer(String CustomerId)
            throws DomainException
    {
        if (CustomerId == null || CustomerId.equals(""))
        {
            throw new DomainException("checkAccount", REQ_MSG_ERROR,
                    "(CustomerIdID)\ufffd\u037b\ufffd\ufffd\u0172\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!!");
        }

        // Same rules as checkAccount, using CUSTOMER_MAXLEN and the raw, untrimmed length.
        if (CustomerId.length() > CUSTOMER_MAXLEN)
        {
            throw new DomainException("checkAccount", REQ_MSG_ERROR,
                    "(CustomerIdID)\ufffd\u037b\ufffd\ufffd\u0179\ufffd!!");
        }
    }

}
