/*
 * Draws one pass card on a white background. The company name goes at the top, with the number
 * line, three name lines and up to six wrapped department and position lines in a right-hand
 * column. The photo goes on the left with the issue label and date beneath it. The same paint
 * routine serves the screen preview and the printer: print() moves the origin to page 0's
 * imageable area and calls paint. tokenizeText packs department and position words into lines of
 * at most LENGTH characters.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class CardPrintPreviewPanel extends JComponent implements Printable {

    private static final long serialVersionUID = 1050151146807579181L;
    /**
     * Card size in drawing units and the component's preferred size; at Java printing's 72 units
     * per inch this is about 3.36 by 2.13 inches.
     */
    private static final int PRINT_CARD_WIDTH = 242;
    private static final int PRINT_CARD_HEIGHT = 153;
    private static final int VERTICAL_INTERVAL = 12;
    /**
     * Maximum characters per wrapped department or position line.
     */
    private static final int LENGTH = 23;
    private static final String PRINT_FONT_NAME = "Courier New";
    private static final Font PLAIN_FONT = new Font(PRINT_FONT_NAME, Font.PLAIN, 10);
    private static final Font BOLD_FONT = new Font(PRINT_FONT_NAME, Font.BOLD, 10);
    private static Font TITLE_FONT = new Font(PRINT_FONT_NAME, Font.PLAIN, 11);
    private String personF;
    private String personI;
    private String personO;
    private String cardNumber;
    private String deptName;
    private String posName;
    private String dateFrom;
    private Image photo;
    private String companyName;

    public CardPrintPreviewPanel(String personF, String personI, String personO,
            String cardNumber, String companyName, String deptName, String posName,
            Image photo, String dateFrom) {
        this.personF = personF;
        this.personI = personI;
        this.personO = personO;
        this.companyName = companyName;
        this.cardNumber = cardNumber;
        this.deptName = deptName;
        this.posName = posName;
        this.dateFrom = dateFrom;
        this.photo = photo;
        initGUI();
    }

    private void initGUI() {
        setBorder(BorderFactory.createEmptyBorder());
        setPreferredSize(new Dimension(PRINT_CARD_WIDTH, PRINT_CARD_HEIGHT));
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2D = (Graphics2D) g;
        g2D.setColor(Color.WHITE);
        g2D.fillRect(0, 0, PRINT_CARD_WIDTH, PRINT_CARD_HEIGHT);

        final int TEXT_START_X = 5;
        final int TEXT_START_Y = 14;
        int textPosX = TEXT_START_X;
        int textPosY = TEXT_START_Y;

        //draw company name
        g2D.setColor(Color.BLACK);
        g2D.setFont(TITLE_FONT);
        // companyName has no null check, so a null value makes drawString throw; the dialog always
        // passes at least an empty string.
        g2D.drawString(companyName, textPosX, textPosY);

        //draw card num
        textPosX += 92;
        textPosY += VERTICAL_INTERVAL + 4;
        g2D.setFont(BOLD_FONT);
        // The label is drawn only for a non-empty number, and the number itself sits 70 units
        // right of the label.
        if ((cardNumber != null) && (!cardNumber.isEmpty())) {
            g2D.drawString("Пропуск №", textPosX, textPosY);
        }
        g2D.setFont(PLAIN_FONT);
        if (cardNumber != null) {
            g2D.drawString(cardNumber, textPosX + 70, textPosY);
        }

        //draw person name
        textPosY += VERTICAL_INTERVAL;
        if (personF != null) {
            g2D.drawString(personF, textPosX, textPosY);
        }
        textPosY += VERTICAL_INTERVAL;
        if (personI != null) {
            g2D.drawString(personI, textPosX, textPosY);
        }
        textPosY += VERTICAL_INTERVAL;
        if (personO != null) {
            g2D.drawString(personO, textPosX, textPosY);
        }

        //draw dept and pos
        int tokenIndex = 0;
        String[] textTokens = new String[6];
        // Six line slots start as empty strings so unused slots draw nothing and tokenizeText can
        // append with +=.
        Arrays.fill(textTokens, new String());
        if (deptName != null) {
            tokenIndex = tokenizeText(deptName, textTokens, tokenIndex);
            // tokenizeText returns the last slot it wrote, so stepping past it starts the position
            // on a fresh line; a short department fills slot 0 and the position starts at slot 1.
            tokenIndex++;
        }
        if (posName != null) {
            tokenIndex = tokenizeText(posName, textTokens, tokenIndex);
        }

        // The slot lines fall on baselines 83, 95 and so on up to 143 for the sixth.
        textPosY += 5;
        //draw tokens
        for (tokenIndex = 0; tokenIndex < textTokens.length; tokenIndex++) {
            textPosY += VERTICAL_INTERVAL;
            g2D.drawString(textTokens[tokenIndex], textPosX, textPosY);
        }

        //draw photo
        textPosX = 8;
        textPosY = 20;
        if (photo != null) {
            g2D.drawImage(photo, textPosX, textPosY, 80, 106, this);
        }

        //draw date from
        textPosX += textPosX;
        textPosY += 118;
        g2D.setFont(BOLD_FONT);
        g2D.drawString("Выдан", textPosX + textPosX, textPosY);
        textPosY += VERTICAL_INTERVAL;
        g2D.setFont(PLAIN_FONT);
        if (dateFrom != null) {
            g2D.drawString(dateFrom, textPosX, textPosY);
        }
    }

    /**
     * Text of at most 23 characters replaces the slot at nextTokenIndex whole. Longer text is
     * split on whitespace, and a word is appended with a space while slot length + 1 + word stays
     * within LENGTH; otherwise the word is split at hyphens and pieces go on the next slot.
     * Example with words of 10, 10 and 8 letters: slot 0 reaches 11, then 22; 22 + 1 + 8 > 23, so
     * the third goes to slot 1, and 1 is returned.
     */
    private int tokenizeText(String text, String[] textTokens, int nextTokenIndex) {
        if (text.length() > LENGTH) {
            StringTokenizer tokenizer = new StringTokenizer(text);
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (nextTokenIndex < textTokens.length) {
                    if (textTokens[nextTokenIndex].length() + 1 + token.length() <= LENGTH) {
                        textTokens[nextTokenIndex] += token + " ";
                    } else { //token may be split by hyphen
                        StringTokenizer st1 = new StringTokenizer(token, "-");
                        while (st1.hasMoreTokens()) {
                            String token1 = st1.nextToken();
                            if (nextTokenIndex < textTokens.length) {
                                if (textTokens[nextTokenIndex].length() + 1 + token1.length() <= LENGTH) {
                                    textTokens[nextTokenIndex] += token1;
                                    if (st1.hasMoreTokens()) {
                                        textTokens[nextTokenIndex] += "-";
                                    } else {
                                        textTokens[nextTokenIndex] += " ";
                                    }
                                } else {
                                    // An empty slot is reused rather than skipped, so no blank
                                    // line is left.
                                    if (textTokens[nextTokenIndex].length() != 0) {
                                        nextTokenIndex++;
                                    }
                                    if (nextTokenIndex < textTokens.length) {
                                        // A piece longer than LENGTH is cut: its first 23
                                        // characters fill this slot and the rest goes on the next
                                        // one.
                                        if (token1.length() > LENGTH) {
                                            textTokens[nextTokenIndex] += token1.substring(0, LENGTH);
                                            nextTokenIndex++;
                                            if (nextTokenIndex < textTokens.length) {
                                                textTokens[nextTokenIndex] += token1.substring(LENGTH);
                                                textTokens[nextTokenIndex] += " ";
                                            }
                                        } else {
                                            textTokens[nextTokenIndex] += token1 + " ";
                                        }
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            return nextTokenIndex;
        } else {
            if (nextTokenIndex < textTokens.length) {
                textTokens[nextTokenIndex] = text;
            }
            return nextTokenIndex;
        }
    }

    /**
     * Only page 0 exists; translating to the imageable corner keeps the card clear of the
     * printer's unprintable margin.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex >= 1) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2D = (Graphics2D) graphics;
        g2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        paint(g2D);
        return Printable.PAGE_EXISTS;
    }
}
