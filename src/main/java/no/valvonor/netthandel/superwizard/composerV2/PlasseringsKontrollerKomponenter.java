/*
 * Assigns x/y positions to components, grouped by letter keys, on DIN rails whose material tags
 * name the groups they accept. Callers set the component map with setData and the rails with
 * setSkinneList, optionally a key order and a short-circuit protector with its panel, then call
 * beregn. beregn clears earlier placements, sorts some groups, checks that each nonempty group has
 * a tagged rail, then places the groups in key order. Each component goes on the first rail by
 * priority that passes the role and mark rules and has room. Any group failure clears everything
 * and restarts under looser rules until the last strategy fails.
 */
package no.valvonor.netthandel.superwizard.composerV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.model.DinSkinneMateriellType;
import no.valvonor.haltrix.model.KomponentMaalType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.LayoutItemAvdekningType;
import no.valvonor.haltrix.model.LayoutItemDinSkinneType;
import no.valvonor.netthandel.superwizard.composer.PlasseringKontrollerBase;

import org.apache.log4j.Logger;

public class PlasseringsKontrollerKomponenter extends PlasseringKontrollerBase {
	private static final Logger logger = Logger.getLogger(PlasseringsKontrollerKomponenter.class);

	/**
	 * Default placement order. setKeys accepts only strings of this length that contain each of
	 * these eleven letters, so any custom order is a rearrangement of them.
	 */
	private static final String defaultKeyString = "ABCDEFGHIJK";
	public static HashMap<String, String> beskrivelse;
	/**
	 * Chosen key order as single-letter strings; _keys caches it as an array, built lazily by
	 * getKeys and dropped by each setKeys call.
	 */
	private ArrayList<String> _keysArray = null;
	private String[] _keys = null;

	/**
	 * Set only when a terminal-block sign is placed through the krav4 rule; beregn clears it
	 * before each group pass and reads it after a failure to decide whether to retry without
	 * krav4.
	 */
	boolean rekkeklemmeskilt_flagg = false;

	private KomponentType kortslutningsvern = null;
	private LayoutItemAvdekningType kortslutningsvernBrett = null;

	private ArrayList<LayoutItemDinSkinneType> skinneList;

	public void setKortslutningsvern(KomponentType k) {
		this.kortslutningsvern = k;
	}

	public void setKortslutningsvernBrett(LayoutItemAvdekningType kb) {
		this.kortslutningsvernBrett = kb;
	}

	/**
	 * Null or empty input is ignored and keeps the current order. Example: "KJIHGFEDCBA" is
	 * accepted, "ABC" fails the length check, and "AABCDEFGHIJ" has the right length but lacks K,
	 * so it throws CODE4.
	 */
	public void setKeys(String keyString) throws PKKException {
		if (keyString == null || keyString.length() == 0)
			return;
		// Dropped before validation; if validation throws, getKeys rebuilds the same array from
		// the unchanged _keysArray.
		_keys = null;// Regenerer automatisk senere
		String s = defaultKeyString;
		if (keyString.length() != s.length()) {
			String msg = "";
			msg += "Ugyldig keyString, feil lengde. ";
			msg += "keyString='" + keyString + "'";
			msg += ", en gyldig keyString kan f.eks v\u00e6re ";
			msg += "'" + s + "'";
			logger.error(msg);
			throw new PKKException(PKKException.CODE4, msg);
		}
		for (int i = 0; i < s.length(); i++) {
			String _s = String.valueOf(s.charAt(i));
			if (!keyString.contains(_s)) {
				String msg = "Ugyldig keyString, finner ikke bokstaven " + _s;
				logger.error(msg);
				throw new PKKException(PKKException.CODE4, msg);
			}
		}
		_keysArray = new ArrayList<String>();
		for (int i = 0; i < keyString.length(); i++) {
			_keysArray.add(String.valueOf(keyString.charAt(i)));
		}
	}

	/**
	 * Falls back to the default order on first use, which always passes validation. The cached
	 * array itself is returned, so every caller shares it.
	 */
	public String[] getKeys() throws PKKException {
		if (_keysArray == null) {
			setKeys(defaultKeyString); // Generer default
		}
		if (_keys == null) {
			_keys = new String[_keysArray.size()];
			_keysArray.toArray(_keys);
		}
		return _keys;
	}

	/**
	 * Maps each key letter to its components in placement order; the sorters reorder these lists
	 * and placement writes coordinates into the components.
	 */
	private HashMap<String, ArrayList<KomponentType>> data = null;

	/**
	 * krav1 gates the G/H sort, krav2 and krav3 are recomputed by settKravUtfraStrategi during
	 * placement, and krav4 enables the extra sign rule. beregn turns krav4 off and moves strategi
	 * forward from A to E but never restores either, so a later beregn call starts from the
	 * relaxed state.
	 */
	private boolean krav1 = true;
	private boolean krav2 = true;
	private boolean krav3 = true;
	private boolean krav4 = true;
	private String strategi = "A";

	public PlasseringsKontrollerKomponenter() {
		super();
		beskrivelse = new HashMap<String, String>();
		beskrivelse.put("A", "Rekkeklemme hovedstr\u00f8m");
		beskrivelse.put("B", "Rekkeklemme styrestr\u00f8m");
		beskrivelse.put("C", "Koblingsklemmer");
		beskrivelse.put("D", "Hovedbryter");
		beskrivelse.put("E", "Overspenningsvern");
		beskrivelse.put("F", "Str\u00f8mvern til overspenningsvern");
		beskrivelse.put("G", "Jordfeilautomat");
		beskrivelse.put("H", "Automat");
		beskrivelse.put("I", "Jordfeilbryter");
		beskrivelse.put("J", "Ikke synlig styring");
		beskrivelse.put("K", "Synlig styring");
	}

	public void beregn() throws PKKException {
		reset();
		if (krav1)
			sorterGH();
		sorterAB();
		sorterJK();
		sjekkMateriell(); // Kaster Exception hvis materiell mangler
		// Each pass of the loop places one group; key_index advances only when the whole group
		// fits, and the loop ends after the last key.
		int key_index = 0;
		String[] keys = getKeys();
		while (true) {
			rekkeklemmeskilt_flagg = false;
			String id = keys[key_index];
			int status = beregnABCDEFGHIJK(id);
			// A group failed, so all placements are cleared and placement restarts from the first
			// key; earlier groups are placed again under the new rules.
			if (status == 1) {// Reset og start pa nytt
				reset();
				key_index = 0;
				// Only the failed pass's flag counts, since it is cleared at the start of each
				// pass. Once krav4 is off the flag can no longer be set, so this retry happens at
				// most once and leaves strategi unchanged.
				if (rekkeklemmeskilt_flagg) {
					// Gjor en ny runde der vi
					// lar det v\u00e6re med krav 4
					krav4 = false;
					continue;
				}
				// Prov neste strategi
				if ("A".compareTo(strategi) == 0) {
					// Strategies A to E each get a full restart in turn; a failure under E throws
					// CODE3 naming the group that did not fit.
					strategi = "B";
					continue;
				}
				if ("B".compareTo(strategi) == 0) {
					strategi = "C";
					continue;
				}
				if ("C".compareTo(strategi) == 0) {
					strategi = "D";
					continue;
				}
				if ("D".compareTo(strategi) == 0) {
					strategi = "E";
					continue;
				}
				// Siste strategi brukt opp, gi opp
				if ("E".compareTo(strategi) == 0) {
					throw new PKKException(PKKException.CODE3, id);
				}
				continue;
			}
			key_index++;
			if (key_index == keys.length)
				break;
		}
		// Plasser kortslutningsvern
		if (kortslutningsvern != null && kortslutningsvernBrett != null) {
			// Centered horizontally on the panel and offset 50 units from its y. Example: w=200
			// with component width 60 gives dx=70; an odd difference truncates, so w=201 also
			// gives 70.
			int x = kortslutningsvernBrett.getX();
			int y = kortslutningsvernBrett.getY();
			int w = kortslutningsvernBrett.getW();

			KomponentMaalType maal = getMaal(kortslutningsvern);
			// Center kortslutningsvernet horisontalt
			int dx = (w - maal.getBredde()) / 2;

			// Fast vertikal forskyvning
			int dy = 50;

			kortslutningsvern.setX(x + dx);
			kortslutningsvern.setY(y + dy);

		}
	}

	private void reset() throws PKKException {
		// Reset samtlige
		String[] keys = getKeys();
		for (int i = 0; i < keys.length; i++) {
			ArrayList<KomponentType> l = data.get(keys[i]);
			if (l == null)
				continue;
			for (KomponentType k : l) {
				k.setX(0);
				k.setY(0);
			}
		}
		for (LayoutItemDinSkinneType skinne : skinneList) {
			// Nullstill alle komponenter
			skinne.getKomponenter().clear();
			// Nullstill skinne
			skinne.setKomponentXCurrent(0);
			// x offsets are relative to the rail's komponentXStart: the left cursor starts at 0
			// and the right cursor at komponentW, so kc2 - kc is the free width between them.
			int a = 0;
			int b = skinne.getKomponentW();
			skinne.setKomponentX2Current(a + b);
		}
	}

	public void setData(HashMap<String, ArrayList<KomponentType>> data) {
		this.data = data;
	}

	public ArrayList<LayoutItemDinSkinneType> getSkinneList() {
		return skinneList;
	}

	public void setSkinneList(ArrayList<LayoutItemDinSkinneType> skinneList) {
		this.skinneList = skinneList;
		resetSkinneList();
	}

	public void resetSkinneList() {
		if (skinneList == null)
			return;
		for (LayoutItemDinSkinneType skinne : skinneList) {
			skinne.setKomponentXCurrent(0);
		}
	}

	public int totaltAntallKomponenter() throws PKKException {
		if (data == null)
			return 0;
		// Counts every listed component, including role X ones that placement skips; absent keys
		// count as 0.
		String[] keys = getKeys();
		int antall = 0;
		for (int i = 0; i < keys.length; i++) {
			ArrayList<KomponentType> l = data.get(keys[i]);
			if (l == null)
				continue;
			antall += l.size();
		}
		return antall;
	}

	public int totaltAntallSkinner() {
		if (skinneList == null)
			return 0;
		return skinneList.size();
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		// Any exception while building is logged and the text gathered so far is returned.
		try {
			strBuff.append("\n");
			strBuff.append("PlasseringsKontrollerKomponenter\n");
			strBuff.append("--------------------------------\n");
			strBuff.append("Antall komponenter: ");
			strBuff.append(totaltAntallKomponenter());
			strBuff.append("\n");

			String[] keys = getKeys();
			for (int i = 0; i < keys.length; i++) {
				ArrayList<KomponentType> l = data.get(keys[i]);
				strBuff.append("Antall " + keys[i] + "..........: ");
				if (l != null)
					strBuff.append(l.size());
				else
					strBuff.append("0");
				strBuff.append(" (" + beskrivelse.get(keys[i]) + ")\n");
			}

			strBuff.append("\n");
			strBuff.append("Antall skinner: ");
			strBuff.append(totaltAntallSkinner());
			strBuff.append("\n");

			for (LayoutItemDinSkinneType item : skinneList) {
				String msg = "Id ";
				msg += item.getId();
				msg += " ";
				msg += lagXYInfo(item);
				msg += " ";
				msg += lagSkinnestrek(item);
				msg += " ";
				msg += lagTypeoversikt(item);
				strBuff.append(msg);
				strBuff.append("\n");
			}
			strBuff.append("\nKomponentplassering\n");
			for (int i = 0; i < keys.length; i++) {
				ArrayList<KomponentType> l = data.get(keys[i]);
				for (KomponentType k : l) {
					strBuff.append(k.getLayoutDiagramRolleID());
					strBuff.append("[");
					strBuff.append(k.getX());
					strBuff.append(",");
					strBuff.append(k.getY());
					strBuff.append("]");
					strBuff.append(k.getReferansemerke3());
					strBuff.append("P ");
				}
				if (l.size() > 0)
					strBuff.append("\n");
			}
		} catch (Exception exc) {
			logger.error(exc);
		}
		return strBuff.toString();
	}

	private String lagSkinnestrek(LayoutItemDinSkinneType item) {
		// Draws one '=' per 20 units of component width, truncated: 1500 gives 75 and 19 gives
		// none.
		double d = item.getKomponentW();
		int t = (int) ((d / 1000.0) * 50.0);
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < t; i++)
			strBuff.append("=");
		return strBuff.toString();
	}

	private String lagXYInfo(LayoutItemDinSkinneType item) {
		// Right-pads each coordinate with spaces to at least four characters, so x=12 becomes "12
		// "; longer values stay as they are.
		String x = String.valueOf(item.getX());
		String y = String.valueOf(item.getY());
		while (x.length() < 4)
			x += " ";
		while (y.length() < 4)
			y += " ";
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(x);
		sb.append(",");
		sb.append(y);
		sb.append("]");
		return sb.toString();
	}

	private String lagTypeoversikt(LayoutItemDinSkinneType item) {
		// Lag liste over materielle typer
		List<DinSkinneMateriellType> liste = item.getMateriell();
		/* Sorter listen */
		Collections.sort(liste, new Comparator<DinSkinneMateriellType>() {
			public int compare(DinSkinneMateriellType arg0, DinSkinneMateriellType arg1) {
				return arg0.getType().compareTo(arg1.getType());
			}
		});
		// The material list is sorted by type first, so the output holds one type-plus-priority
		// token per entry in type order, e.g. "A1 G2 ".
		StringBuffer strBuff = new StringBuffer();
		for (DinSkinneMateriellType m : liste) {
			strBuff.append(m.getType());
			strBuff.append(m.getPrioritet());
			strBuff.append(" ");
		}
		return strBuff.toString();
	}

	private void sorterGH() {
		// Orders G and H by referansemerke3 so that components sharing a mark are placed one after
		// another; krav3 lets a component join a G/H/K/I rail only when the marks match.
		String[] work = { "G", "H" };
		for (int i = 0; i < work.length; i++) {
			Collections.sort(data.get(work[i]), new Comparator<KomponentType>() {
				public int compare(KomponentType arg0, KomponentType arg1) {
					String a = arg0.getReferansemerke3();
					String b = arg1.getReferansemerke3();
					return a.compareTo(b);
				}
			});
		}
	}

	private void sorterAB() {
		// The key is referansemerke1 joined with its index and compared as text, so under one mark
		// index 10 sorts before 2 ("M10" < "M2").
		String[] work = { "A", "B" };
		for (int i = 0; i < work.length; i++) {
			Collections.sort(data.get(work[i]), new Comparator<KomponentType>() {
				public int compare(KomponentType arg0, KomponentType arg1) {
					String a = arg0.getReferansemerke1();
					a += arg0.getReferansemerke1Index();
					String b = arg1.getReferansemerke1();
					b += arg1.getReferansemerke1Index();
					return a.compareTo(b);
				}
			});
		}
	}

	private void sorterJK() {
		// Each list is sorted twice. Collections.sort is stable, so the second sort by
		// komponentkategori2 keeps the mark-and-index order within each category. A null category
		// compares equal to anything.
		String[] work = { "J", "K" };
		for (int i = 0; i < work.length; i++) {
			Collections.sort(data.get(work[i]), new Comparator<KomponentType>() {
				public int compare(KomponentType arg0, KomponentType arg1) {
					String a = arg0.getReferansemerke1();
					a += arg0.getReferansemerke1Index();
					String b = arg1.getReferansemerke1();
					b += arg1.getReferansemerke1Index();
					return a.compareTo(b);
				}
			});
			Collections.sort(data.get(work[i]), new Comparator<KomponentType>() {
				public int compare(KomponentType arg0, KomponentType arg1) {
					String a = arg0.getKomponentkategori2();
					String b = arg1.getKomponentkategori2();
					if (a == null || b == null)
						return 0;
					return a.compareTo(b);
				}
			});
		}
	}

	/**
	 * @return Alltid 0; kaster PKKException hvis en skinne mangler
	 */
	private int sjekkMateriell() throws PKKException {
		// Only the first component of each nonempty group is checked, through its own role id
		// rather than the key letter.
		String[] keys = getKeys();
		for (int i = 0; i < keys.length; i++) {
			ArrayList<KomponentType> l = data.get(keys[i]);
			if (l.size() > 0) {
				// Sjekk at vi har en skinne for denne rollen
				finnesSkinneForRolleId(l.get(0));
			}
		}
		return 0;
	}

	private void finnesSkinneForRolleId(KomponentType k) throws PKKException {
		// Role X needs no rail. Any other role is matched against each rail's material types and
		// the method returns at the first match; the labelled continue moves to the next rail when
		// one rail's materials run out. Without a match it throws CODE1 with the role and
		// component id.
		String r = k.getLayoutDiagramRolleID();
		if (r.compareTo("X") == 0)
			return;
		Iterator iterator = skinneList.iterator();// LayoutItemDinSkinneType
		finnesLoop: while (true) {
			if (!iterator.hasNext())
				break;
			LayoutItemDinSkinneType item = (LayoutItemDinSkinneType) iterator.next();
			Iterator materiellIterator = item.getMateriell().iterator();// DinSkinneMateriellType
			DinSkinneMateriellType m;
			do {
				if (!materiellIterator.hasNext())
					continue finnesLoop;
				m = (DinSkinneMateriellType) materiellIterator.next();
			} while (r.compareTo(m.getType()) != 0);
			return;
		}
		throw new PKKException(PKKException.CODE1, r, k.getKomponentID());
	}

	private boolean doRightAlign(LayoutItemDinSkinneType skinne, String id) {
		// Uses the first material entry of type id on this rail: only a juster of "H" means right
		// alignment, and a missing entry or any other value means left.
		Iterator iterator = skinne.getMateriell().iterator();// DinSkinneMateriellType
		DinSkinneMateriellType item;
		do {
			if (!iterator.hasNext())
				return false;
			item = (DinSkinneMateriellType) iterator.next();
		} while (item.getType().compareTo(id) != 0);
		String j = item.getJuster();
		if (j == null || j.compareTo("H") != 0)
			return false;
		else
			return true;
	}

	public ArrayList<LayoutItemDinSkinneType> hentSkinner(String id) {
		// Collects rails tagged with type id and sorts them lowest priority number first; a rail
		// with two entries of that type is added twice. The comparator takes the priority of the
		// last matching entry, and the stable sort keeps list order for ties, so priorities 2, 1,
		// 2 become 1, 2, 2.
		ArrayList<LayoutItemDinSkinneType> skinner = new ArrayList<LayoutItemDinSkinneType>();
		for (LayoutItemDinSkinneType item : skinneList) {
			for (DinSkinneMateriellType m : item.getMateriell()) {
				if (m.getType().compareTo(id) == 0) {
					skinner.add(item);
				}
			}
		}
		Collections.sort(skinner, new Comparator<LayoutItemDinSkinneType>() {
			public int compare(LayoutItemDinSkinneType arg0, LayoutItemDinSkinneType arg1) {
				int pri0 = 0;
				int pri1 = 0;
				for (DinSkinneMateriellType m : arg0.getMateriell()) {
					if (m.getType().compareTo(id) == 0) {
						pri0 = m.getPrioritet();
					}
				}
				for (DinSkinneMateriellType m : arg1.getMateriell()) {
					if (m.getType().compareTo(id) == 0) {
						pri1 = m.getPrioritet();
					}
				}
				return pri0 - pri1;
			}
		});
		return skinner;
	}

	private boolean harGHKImatr(LayoutItemDinSkinneType skinne) {
		// True when some component already on the rail has a role id found in "GHKI", such as G,
		// H, K or I; krav2 and krav3 apply only to such rails.
		Iterator iterator = skinne.getKomponenter().iterator();// KomponentType
		KomponentType fk;
		do {
			if (!iterator.hasNext())
				return false;
			fk = (KomponentType) iterator.next();
		} while (!("GHKI".contains(fk.getLayoutDiagramRolleID())));
		return true;
	}

	/**
	 * @return Blir verdi 1 hvis vi ikke klarer alle komponentene av denne id-en
	 */
	private int beregnABCDEFGHIJK(String id) throws PKKException {
		// Places the group's components in list order, skipping role X. Returns 1 at the first
		// component that fits on no rail; components placed before it keep their positions until
		// beregn resets.
		boolean komponent_er_plassert = false;
		ArrayList<KomponentType> l = data.get(id);// Typet KomponentType
		if (l.size() > 0) {
			for (KomponentType k : l) { // For hver komponent
				// Vi trenger ikke ta med komponenter tilhorende rolle X
				if (k.getLayoutDiagramRolleID().compareTo("X") == 0)
					continue;
				// Komponent er ikke plassert enda
				komponent_er_plassert = false;
				ArrayList<LayoutItemDinSkinneType> skinner = hentSkinner(id);
				skinneLoop: for (LayoutItemDinSkinneType skinne : skinner) {
					// Sjekk om vi kan plassere pa denne skinnen
					boolean skip = false;
					Iterator iterator = skinne.getKomponenter().iterator();// KomponentType
					kravBlock: for (; iterator.hasNext();) {
						KomponentType fk = (KomponentType) iterator.next();
						settKravUtfraStrategi(id);
						// krav 2
						boolean flag = harGHKImatr(skinne);
						// Every component already on the rail is checked, so an empty rail passes
						// at once. krav2: on a rail holding any G/H/K/I part, each placed
						// component other than role F must share the new component's role, so
						// placing G beside an H is refused. krav3 instead requires an equal
						// referansemerke3.
						String s = fk.getLayoutDiagramRolleID();
						boolean flag2 = s.compareTo("F") == 0;
						if (krav2 && flag && !flag2) {
							if (fk.getLayoutDiagramRolleID().compareTo(k.getLayoutDiagramRolleID()) != 0) {
								// krav 2 ikke oppfylt, prov neste skinne
								skip = true;
								break kravBlock;
							}
						}
						// krav 3
						if (krav3 && flag && !flag2) {
							// Hvis krav3, sjekk at vi har
							// Ref merke match
							if (fk.getReferansemerke3().compareTo(k.getReferansemerke3()) != 0) {
								// krav 3 ikke oppfylt, prov neste skinne
								skip = true;
								break kravBlock;
							}
						}
					}
					if (skip)// krav 2/3 ikke oppfylt, prov neste skinne
						continue skinneLoop;
					// Avgjor om komponenten skal plasseres pa hoyreside
					// (via layoutItem.materiell.juster=H)
					int x = skinne.getX();
					int y = skinne.getY();
					int kx = skinne.getKomponentXStart();
					int kc = skinne.getKomponentXCurrent();
					int kc2 = skinne.getKomponentX2Current();
					KomponentMaalType maal = getMaal(k);
					// Rekkeklemmeskilt: plasseres ekstra fra venstre nar
					// skinnen allerede har komponenter
					if (k.getLayoutDiagramID().compareTo("REKKE_KLEMME_SKILT") == 0) {
						// A terminal-block sign goes at the left cursor even on a right-aligned
						// rail, but only while krav4 holds, the left side already has parts (kc !=
						// 0) and the sign is strictly narrower than the gap. Its break leaves the
						// rail loop; otherwise the sign is placed like any other component.
						if (kc != 0 && krav4) {
							int leftSpace = kc2 - kc;
							if (maal.getBredde() < leftSpace) {
								int _x = x + kx + kc;
								int _y = y;
								int _w = maal.getBredde();
								ByggeCommand bc = new ByggeCommand(k, skinne);
								bc.plasserV(_x, _y, _w);
								// Les posisjonene pa nytt etter plasseringen
								x = skinne.getX();
								y = skinne.getY();
								kx = skinne.getKomponentXStart();
								kc = skinne.getKomponentXCurrent();
								kc2 = skinne.getKomponentX2Current();
								rekkeklemmeskilt_flagg = true;
								komponent_er_plassert = true;
								break;
							}
						}
					}
					if (doRightAlign(skinne, id)) { // Plasser fra hoyresiden
						// mot venstre
						int leftSpace = kc2 - kc;
						// Fits when the width is at most kc2 - kc. Example: x=100, kx=10, kc=0,
						// kc2=500 and width 36 give _x=574, and plasserH moves kc2 to 464, so
						// later right-aligned parts stack leftward.
						if (maal.getBredde() > leftSpace) {
							// ikke plass til denne, ga til neste skinne
							continue skinneLoop;
						} else {
							// Plasser her.
							int _x = ((x + kx) + (kc2 - maal.getBredde()));
							int _y = y;
							int _w = maal.getBredde();
							ByggeCommand bc = new ByggeCommand(k, skinne);
							bc.plasserH(_x, _y, _w);
							komponent_er_plassert = true;
							break;
						}
					} else { // Plasser fra venstresiden
						// 1, sjekk om dette gar
						// 2, hvis det passer, sett diverse posisjonsparametere
						int leftSpace = kc2 - kc;
						// Example: x=100, kx=10, kc=72 and width 18 give _x=182, and plasserV
						// moves kc to 90. Both sides draw on the same gap kc2 - kc, so left and
						// right fills never overlap.
						if (maal.getBredde() > leftSpace) {
							// ikke plass til denne, ga til neste skinne
							continue skinneLoop;
						} else {
							// Plasser !
							int _x = x + kx + kc;
							int _y = y;
							int _w = maal.getBredde();
							ByggeCommand bc = new ByggeCommand(k, skinne);
							bc.plasserV(_x, _y, _w);
							komponent_er_plassert = true;
							break;
						}
					}
				}
				// Fant ingen skinne for komponenten
				if (!komponent_er_plassert)
					return 1;
			}
		}
		return 0;
	}

	private void settKravUtfraStrategi(String id) throws PKKException {
		// Kun G og H styres av strategi
		if (!"GH".contains(id)) {
			krav2 = true;
			krav3 = true;
			return;
		}
		// H relaxes sooner than G. H drops krav3 at strategy B and both rules from C on, while G
		// keeps both through C, drops krav3 at D and both at E; only an unknown strategy reaches
		// the throw.
		if ("G".compareTo(id) == 0 && "A".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = true;
		} else if ("G".compareTo(id) == 0 && "B".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = true;
		} else if ("G".compareTo(id) == 0 && "C".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = true;
		} else if ("G".compareTo(id) == 0 && "D".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = false;
		} else if ("G".compareTo(id) == 0 && "E".compareTo(strategi) == 0) {
			krav2 = false;
			krav3 = false;
		} else if ("H".compareTo(id) == 0 && "A".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = true;
		} else if ("H".compareTo(id) == 0 && "B".compareTo(strategi) == 0) {
			krav2 = true;
			krav3 = false;
		} else if ("H".compareTo(id) == 0 && "C".compareTo(strategi) == 0) {
			krav2 = false;
			krav3 = false;
		} else if ("H".compareTo(id) == 0 && "D".compareTo(strategi) == 0) {
			krav2 = false;
			krav3 = false;
		} else if ("H".compareTo(id) == 0 && "E".compareTo(strategi) == 0) {
			krav2 = false;
			krav3 = false;
		} else {
			throw new PKKException(PKKException.CODE4, "settKravUtfraStrategi(String id) id=" + id);
		}
	}

	/**
	 * Applies one placement. It moves the matching cursor by the width and adds the width to the
	 * rail's used space, then records the position and rail id on the component and appends it to
	 * the rail's list.
	 */
	private class ByggeCommand {
		private KomponentType k;
		private LayoutItemDinSkinneType s;

		public ByggeCommand(KomponentType k, LayoutItemDinSkinneType s) {
			this.k = k;
			this.s = s;
		}

		/**
		 * Gjor plasseringen fra Venstre til hoyre
		 * 
		 * @param x
		 *            x koordinat
		 * @param w
		 *            bredde
		 */
		public void plasserV(int x, int y, int w) {
			int c = s.getKomponentXCurrent();
			s.setKomponentXCurrent(c + w);

			int t = s.getKomponentSpaceUsed();
			t += w;
			s.setKomponentSpaceUsed(t);

			plasser(x, y);
		}

		/**
		 * Gjor plasseringen fra hoyre til venstre
		 * 
		 * @param x
		 *            x koordinat
		 * @param w
		 *            bredde
		 */
		public void plasserH(int x, int y, int w) {
			int c = s.getKomponentX2Current();
			s.setKomponentX2Current(c - w);

			int t = s.getKomponentSpaceUsed();
			t += w;
			s.setKomponentSpaceUsed(t);

			plasser(x, y);
		}

		private void plasser(int x, int y) {
			// Appending to the rail's list is what later krav2/krav3 checks and harGHKImatr see,
			// and what reset clears.
			k.setX(x);
			k.setY(y);
			k.setSkinneId(s.getId());
			s.getKomponenter().add(k);
		}
	}
}
