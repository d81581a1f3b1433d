package lib.base.core.util;

import java.math.BigDecimal;

/** Prices come in fen; they are shown in yuan without trailing zeros (1990 -> "19.9"). */
public class PriceFormatter {

    public static String format(int fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
